/*
 * Drives MainDao and GovBoardDao under Robolectric and checks, for each call, the HTTP method, the
 * path, the fields sent and the parsed result. Answers are queued before each call and taken()
 * removes requests in arrival order, so every test must enqueue and take in the same order as its
 * calls. startServer puts siteId=7 into the shared AppSettings before any params object exists.
 * That is what lets call() require siteId=7 in every body or query.
 */
package com.solmelio.gansu.dao.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.request.RequestConfig;
import com.solmelio.gansu.common.network.transfer.progress.callback.ProgressListener;
import com.solmelio.gansu.dao.config.AppSettings;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One test a job of MainDao and GovBoardDao. MockWebServer stands in for the backend; the client
 * sends the absolute portal URLs to it too.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDaoTest {

    /**
     * A fresh directory per test, deleted afterwards, so downloads start from an empty folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test, so every test gets its own server and its own
     * request count.
     */
    final MockWebServer server = new MockWebServer();
    RequestConfig config;
    MainDao dao;
    GovBoardDao govDao;

    @Before
    public void startServer() {
        // url() starts the server if needed, and its host and port feed both the interceptor and
        // the base URL.
        HttpUrl local = server.url("/");
        // Rewrites every outgoing scheme, host and port to the mock server while keeping the path
        // and query. Absolute https addresses from params are therefore served locally, and
        // taken() can still check their paths.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build())
                .build())).build();
        // local.toString() ends in a slash, which the plain concatenation in RequestBuilder relies
        // on when it builds relative paths.
        config = new RequestConfig(local.toString(), client);
        // AppSettings is a singleton, so this value persists across tests. Setting it before any
        // params object is created is what puts siteId into each copied map.
        AppSettings.getInstance().getCommonParams().put("siteId", "7");
        // Robolectric supplies the Application context that both DAOs receive.
        dao = new MainDao(RuntimeEnvironment.getApplication(), config);
        govDao = new GovBoardDao(RuntimeEnvironment.getApplication(), config);
    }

    @After
    public void stopServer() throws Exception {
        // Stops the server so that its port and threads do not carry over into the next test.
        server.shutdown();
    }

    void answer(String body) {
        // Queues a 200 answer. MockWebServer serves queued answers in the order they were
        // enqueued, one per request.
        server.enqueue(new MockResponse().setBody(body));
    }

    RecordedRequest taken(String method, String path) throws Exception {
        // takeRequest blocks until the next recorded request arrives, so it must be called only
        // after the DAO call has sent something.
        RecordedRequest request = server.takeRequest();
        assertEquals(method, request.getMethod());
        // Only the encoded path is compared, so query strings never affect this check.
        assertEquals(path, request.getRequestUrl().encodedPath());
        return request;
    }

    // Runs an API job against a successful answer; returns the fields sent.
    String call(String method, String path, Supplier<CommonResponse> job) throws Exception {
        // data is the string ok, so the equality check below shows that the envelope came back
        // through Gson unchanged.
        answer("{\"_success\":true,\"data\":\"ok\"}");
        CommonResponse result = job.get();
        assertTrue(result._success);
        assertEquals("ok", result.data);
        RecordedRequest request = taken(method, path);
        // GET fields travel in the query, while POST and multipart fields travel in the body.
        // readUtf8 drains the recorded body, so it is read once here and returned to the caller as
        // text.
        String sent = method.equals("GET") ? request.getRequestUrl().query() : request.getBody().readUtf8();
        // The first argument prints the whole sent text when the check fails.
        assertTrue(sent, sent.contains("siteId=7"));
        return sent;
    }

    // MainDao

    @Test
    public void checkVersionUpdateReadsStaticJson() throws Exception {
        VersionUpdateParams params = new VersionUpdateParams();
        params.setJsonUrl("https://portal.example/json/version.json");
        // A static version file has no _success key, so the true flag comes only from ResultParser
        // finding parsed JSON.
        answer("{\"version\":\"2.0\"}");
        VersionUpdateResult result = dao.checkVersionUpdate(params);
        assertTrue(result._success);
        // Gson reads a JSON object as a Map, so the value is looked up by key.
        assertEquals("2.0", ((Map<?, ?>) result.data).get("version"));
        // The interceptor swaps only the scheme, host and port, so the path from the absolute
        // address reaches the server intact.
        taken("GET", "/json/version.json");
    }

    @Test
    public void channelListsFromApiAndStaticJson() throws Exception {
        // No jsonPath is set yet, so both lookups below go to the config API as POSTs.
        ChannelListParams params = new ChannelListParams();
        answer("{\"_success\":true,\"list\":[\"news\"]}");
        assertEquals(List.of("news"), dao.getChannelList(params).getList());
        assertTrue(taken("POST", "/configapi/api/config/channel/getChannelList").getBody().readUtf8().contains("siteId=7"));

        answer("{\"_success\":true,\"children\":[\"sport\"]}");
        // The answer uses a children key, yet the result exposes that array under list, with
        // children null.
        ChannelListResult children = dao.getChildChannelList(params);
        assertEquals(List.of("sport"), children.getList());
        assertNull(children.getChildren());
        taken("POST", "/configapi/api/config/channel/getChildChannelListByCode");

        // From here the same params point at a static file, and both lookups fetch it by GET
        // instead of POST.
        params.setJsonPath("json/channel.json");
        answer("{\"id\":\"c1\",\"list\":[\"news\"]}");
        // This static answer carries an id and is expected to succeed.
        assertTrue(dao.getChannelList(params)._success);
        taken("GET", "/json/channel.json");
        answer("{\"list\":[\"news\"]}");
        // The same list without an id is expected to give an unsuccessful child lookup.
        assertFalse(dao.getChildChannelList(params)._success);
        taken("GET", "/json/channel.json");
    }

    @Test
    public void getChannelInfo() throws Exception {
        // One queued success, one POST to this path, and siteId=7 in the form body.
        call("POST", "/configapi/api/config/channel/getChannelById", () -> dao.getChannelInfo(new ChannelInfoParams()));
    }

    @Test
    public void getAppConfigSendsCommonFields() throws Exception {
        // getAppConfig takes no params, yet the body must still hold siteId=7 from AppSettings.
        call("POST", "/configapi/api/config/appTpl/getClienttplData", () -> dao.getAppConfig());
    }

    @Test
    public void getSplashAdReadsStaticJson() throws Exception {
        RequestSplashADParam params = new RequestSplashADParam();
        params.setJsonUrl("https://portal.example/json/splash.json");
        // A top-level array parses to a List of Maps, so data is indexed first and then looked up
        // by key.
        answer("[{\"img\":\"a.png\"}]");
        SplashADResult result = dao.getSplashAd(params);
        assertTrue(result._success);
        assertEquals("a.png", ((Map<?, ?>) ((List<?>) result.data).get(0)).get("img"));
        taken("GET", "/json/splash.json");
    }

    @Test
    public void downloadsLandSkipExistingAndStopAtFailure() throws Exception {
        // Records each progress report as current/total/done so the sequence can be checked after
        // the run.
        List<String> calls = new ArrayList<>();
        ProgressListener listener = (current, total, done) -> calls.add(current + "/" + total + "/" + done);
        String dir = folder.getRoot().getPath();
        String img = "https://portal.example/img/";
        answer("aa");
        answer("bbb");
        // Downloads run in list order, so a.png receives aa and b.png receives bbb from the two
        // queued answers.
        assertTrue(dao.downloadFiles(dir, Arrays.asList(img + "a.png", img + "b.png"), listener));
        assertEquals("bbb", Files.readString(new File(dir, "b.png").toPath()));
        // b.png's 3 bytes arrive with a known length, so the final report is 3/3/true.
        assertEquals("3/3/true", calls.get(calls.size() - 1));

        // Only c.png needs an answer, since a.png already exists from the first run. This answer
        // drops the connection partway through the body.
        server.enqueue(new MockResponse().setBody("cccc").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertFalse(dao.downloadFiles(dir, Arrays.asList(img + "a.png", img + "c.png", img + "d.png"), listener));
        // The existing file that was skipped is expected to be reported as complete, at 100 of
        // 100.
        assertTrue(calls.contains("100/100/true"));
        // The half-written c.png must be gone after the failure.
        assertFalse(new File(dir, "c.png").exists());
        // Two requests come from the first run and one from c.png. a.png was not fetched again,
        // and d.png was never requested after the failure.
        assertEquals(3, server.getRequestCount());
        // downloadFile with a null URL is expected to return false rather than throw.
        assertFalse(dao.downloadFile(dir + "/e.png", null, listener));
    }

    @Test
    public void siteInfoFromStaticJsonAndApi() throws Exception {
        answer("{\"id\":\"s1\"}");
        // true reads the site from the static sitejson file by GET, and false below asks the
        // config API, also by GET.
        RequestSiteInfoResult result = dao.getSiteInfo(true);
        assertTrue(result._success);
        // id is a top-level key that Gson reads straight into the result.
        assertEquals("s1", result.getId());
        taken("GET", "/json/config/site.sitejson");
        call("GET", "/configapi/api/config/site/getSiteInfo", () -> dao.getSiteInfo(false));
    }

    @Test
    public void subscribe() throws Exception {
        // A plain CommonParams carries only siteId to the subscribe endpoint.
        call("POST", "/memberapi/api/member/subscribe", () -> dao.subscribe(new CommonParams()));
    }

    @Test
    public void points() throws Exception {
        // Three calls in a row. Each call() queues its own answer and takes its own request, so
        // the order pairs them up.
        call("POST", "/integralapi/api/integral/detail/list", () -> dao.getIntegralDetail(new IntegralDetailParams()));
        call("POST", "/integralapi/api/integral/user/query", () -> dao.getPersonalIntegral(new PersonalIntegralParams()));
        call("POST", "/integralapi/api/integral/rule/display", () -> dao.getIntegralRule(new IntegralRuleParams()));
    }

    @Test
    public void reportOpenApp() throws Exception {
        // The open-app report is a GET, so call() looks for the fields in the query.
        call("GET", "/operationapi/api/operation/statistics/openApp", () -> dao.reportOpenApp(new OpenAppParams()));
    }

    @Test
    public void failedCallsGiveUnsuccessfulResults() {
        // A 500 status fails even with a success body, because the body of an answer outside 2xx
        // is never parsed.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"_success\":true}"));
        assertFalse(dao.getChannelInfo(new ChannelInfoParams())._success);
        // An HTML body cannot be parsed, so the default, unsuccessful result comes back.
        answer("<html>");
        assertFalse(dao.getAppConfig()._success);
        VersionUpdateParams params = new VersionUpdateParams();
        params.setJsonUrl("https://portal.example/json/version.json");
        // A failing static file leaves data null, so the parsed result is unsuccessful.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertFalse(dao.checkVersionUpdate(params)._success);
        // Truncated JSON fails to parse, which also leaves data null and _success false.
        answer("{\"version\":");
        assertFalse(dao.checkVersionUpdate(params)._success);
    }

    // GovBoardDao

    @Test
    public void uploadBoardImageSendsFilePartAndFields() throws Exception {
        BoradUpLoadParams params = new BoradUpLoadParams();
        // Created in TemporaryFolder, so the image is removed after the test.
        File image = folder.newFile("a.png");
        Files.writeString(image.toPath(), "PNGDATA");
        params.setFile(image);
        answer("{\"_success\":true,\"data\":\"ok\"}");
        assertTrue(govDao.uploadBoardImage(params)._success);
        String sent = taken("POST", "/govapi/api/app/image/upload").getBody().readUtf8();
        // The multipart header carries the param name file and the file's own name as its
        // filename.
        assertTrue(sent, sent.contains("name=\"file\"; filename=\"a.png\"") && sent.contains("PNGDATA"));
        // A multipart field's value follows a blank line, so CRLF CRLF 7 CRLF shows that siteId
        // was sent as a plain part with value 7.
        assertTrue(sent, sent.contains("name=\"siteId\"") && sent.contains("\r\n\r\n7\r\n"));
    }

    @Test
    public void getBoardDetailSendsId() throws Exception {
        GovDetailParams params = new GovDetailParams();
        params.setId("5");
        // setId put the id into the field map, so it appears in the GET query next to siteId.
        String sent = call("GET", "/govapi/api/getAppMessageBoradContent", () -> govDao.getBoardDetail(params));
        assertTrue(sent, sent.contains("id=5"));
    }

    @Test
    public void boardLookups() throws Exception {
        // The domain lookup is a POST, while the other three are GETs, so call() reads the body
        // for the first and the query for the rest.
        call("POST", "/govapi/api/getAppMessageBoradDomain", () -> govDao.getBoardDomains(new CommonParams()));
        call("GET", "/govapi/api/getAppMessageBoradLeaderList", () -> govDao.getBoardLeaders(new CommonParams()));
        call("GET", "/govapi/api/getAppMessageBoradDeptList", () -> govDao.getBoardDepartments(new CommonParams()));
        call("GET", "/govapi/api/getAppMessageBoardType", () -> govDao.getBoardTypes(new CommonParams()));
    }

    @Test
    public void getBoardStatistics() throws Exception {
        // A GET, so the common fields are checked in the query.
        call("GET", "/govapi/api/appMessageBoradStatistics", () -> govDao.getBoardStatistics(new CommonParams()));
    }

    @Test
    public void addAndEditBoard() throws Exception {
        BoradEditParams params = new BoradEditParams();
        params.put("title", "road");
        // The same params object is sent twice and its map is reused unchanged, so both bodies
        // carry title=road.
        assertTrue(call("POST", "/govapi/api/addAppMessageBorad", () -> govDao.addBoard(params)).contains("title=road"));
        assertTrue(call("POST", "/govapi/api/editAppMessageBorad", () -> govDao.editBoard(params)).contains("title=road"));
    }

    @Test
    public void getBoardList() throws Exception {
        // A GET, so call() checks siteId=7 in the query string.
        call("GET", "/govapi/api/getAppMessageBoradList", () -> govDao.getBoardList(new BoradListParams()));
    }

    @Test
    public void searchBoards() throws Exception {
        // A POST, so siteId=7 is checked in the form body.
        call("POST", "/govapi/api/getAppMessageBoradSearchList", () -> govDao.searchBoards(new BoradSerchParams()));
    }

    @Test
    public void deleteBoardAppendsIdToPath() throws Exception {
        GovDetailParams params = new GovDetailParams();
        params.setId("5");
        // The id 5 is expected at the end of the path. call() still checks siteId in the POST
        // body.
        call("POST", "/govapi/api/deleteAppMessageBorad/5", () -> govDao.deleteBoard(params));
    }
}
