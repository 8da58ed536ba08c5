/*
 * Gathers the app's general remote calls: version check, splash ad, app and site config, channel
 * lists, subscription, points queries and the app-open report, plus file downloads. Most methods
 * build a new RequestBuilder on the inherited config and map the reply straight onto a response
 * class. The version and splash calls instead fetch raw text and hand it to ResultParser. Channel
 * and site lookups switch between a config API path and a static JSON file, and on the JSON route
 * success is set from whether the result has an id. downloadFiles runs downloadFile one URL at a
 * time and stops at the first failure.
 */
package com.solmelio.gansu.dao.remote;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.request.RequestBuilder;
import com.solmelio.gansu.common.network.request.RequestConfig;
import com.solmelio.gansu.common.network.request.param.HttpMethod;
import com.solmelio.gansu.common.network.request.param.RequestParam;
import com.solmelio.gansu.common.network.dao.BaseDao;
import com.solmelio.gansu.common.network.transfer.progress.callback.ProgressListener;
import com.solmelio.gansu.common.utils.Logger;
import com.solmelio.gansu.dao.config.AppSettings;
import com.solmelio.gansu.dao.parser.ResultParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

/**
 * @desc:启动页aciton
 */
public class MainDao extends BaseDao {

    public MainDao(Context context, RequestConfig config){
        super(context, config);
    }

    /**
     * 检查app 版本进行更新
     * @param val
     * @return
     */
    public VersionUpdateResult checkVersionUpdate(VersionUpdateParams val){
        // The whole URL comes from the params rather than a fixed path; the reply is read as a raw
        // string and parsed by ResultParser instead of being mapped by execute.
        RequestBuilder request = new RequestBuilder(val.getJsonUrl(), config);
        return  ResultParser.parseVersionUpdate(request.executeForString("", HttpMethod.GET));
    }

    /**
     * 用户自定义频道
     * @param val
     * @return
     */
    public ChannelListResult getChannelList(ChannelListParams val){
        // An empty or null json path selects the config API with POST and the params map;
        // otherwise the path itself is fetched with GET and no params.
        if(TextUtils.isEmpty(val.getJsonPath())) {
            RequestBuilder request = new RequestBuilder("configapi/api/config/channel/getChannelList", config);
            return request.execute(ChannelListResult.class, HttpMethod.POST, val.getMap());
        }else{
            RequestBuilder request = new RequestBuilder(val.getJsonPath(), config);
            ChannelListResult result = request.execute(ChannelListResult.class, HttpMethod.GET, null);
            // On this branch success is inferred from the payload: a non-empty id counts as
            // success, and an empty or null one counts as failure.
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }
    /**
     * 获取app配置
     * @return
     */
    public AppConfigBean getAppConfig(){
        RequestBuilder request = new RequestBuilder("configapi/api/config/appTpl/getClienttplData", config);
        // A new CommonParams supplies the request map, so the caller passes nothing.
        return request.execute(AppConfigBean.class, HttpMethod.POST, new CommonParams().getMap());
    }

    /**
     *获取闪屏广告
     * @param val
     * @return
     */
    public SplashADResult getSplashAd(RequestSplashADParam val){
        RequestBuilder request = new RequestBuilder(val.getJsonUrl(), config);
        // Same raw-string-then-ResultParser route as checkVersionUpdate, with the URL taken from
        // the params.
        return  ResultParser.parseSplashAd(request.executeForString("", HttpMethod.GET));
    }

    /**
     * 下载文件，如果文件已经存在，则不再下载
     * @param path
     * @param url
     * @param progressListener
     * @return
     */
    public boolean downloadFile(String path, String url, ProgressListener progressListener){
        try {
            // A null path or url returns false at once, before any file or network work is done.
            if(path == null || url == null){
                return  false;
            }

            File file = new File(path);
            // An existing file counts as already downloaded. The listener, if present, gets a
            // single finished event (100 of 100, done) and no request is made. Only existence is
            // checked, not size or content.
            if(file.exists()){
                if(progressListener != null){
                    progressListener.onProgress(100, 100, true);
                }
                return  true;
            }

            // Only one trailing slash is dropped, for example "host/a/b.png/" becomes
            // "host/a/b.png".
            if(url.endsWith("/")){
                url = url.substring(0, url.length() - 1);
            }

            RequestBuilder request = new RequestBuilder(url, config);
            // The target file and the progress callback travel as named request parameters for the
            // DOWNLOAD method.
            RequestParam param = request.createParam("file", file);
            RequestParam listener = request.createParam("callback", progressListener);

            int status = request.executeForStatus("", HttpMethod.DOWNLOAD, param, listener);
            // A status of 0 is the only value treated as success; any other status returns false.
            return  (status == 0);
        }catch (Exception e){
            // Any exception is logged with its message and ends in the false return below, so
            // callers learn of failure only through the boolean.
            Logger.error( "MainDao " + e.getMessage());
        }

        return  false;
    }

    /**
     * Returns the status of the last attempt, so true means every file already existed or was
     * fetched. A null or empty list returns false, and the loop stops at the first false.
     */
    public boolean downloadFiles(String folderName, List<String> urls, ProgressListener progressListener){
        boolean status = false;
        if(urls == null || urls.isEmpty()){
            return  status;
        }


        for(String url : urls){
            // The name keeps its leading slash, so for url "x/img/a.png" and folder "/data/ads"
            // the path becomes "/data/ads/a.png". A url with no slash makes lastIndexOf return -1
            // and substring throw, and this loop does not catch that.
            String fileName = url.substring(url.lastIndexOf("/"));
            String path = folderName + fileName;
            status = downloadFile(path, url, progressListener);
            if(!status){
                break;
            }
        }
        return  status;
    }

    public ChannelInfoResponse getChannelInfo(ChannelInfoParams val){
        RequestBuilder request = new RequestBuilder("configapi/api/config/channel/getChannelById", config);
        return request.execute(ChannelInfoResponse.class, HttpMethod.POST, val.getMap());
    }
    public ChannelListResult getChildChannelList(ChannelListParams val){
        if(TextUtils.isEmpty(val.getJsonPath())) {
            RequestBuilder request = new RequestBuilder("configapi/api/config/channel/getChildChannelListByCode", config);
            ChannelListResult result = request.execute(ChannelListResult.class, HttpMethod.POST, val.getMap());
            // On this route the channels arrive in children; they are moved into list and children
            // is cleared, so callers read the same field as with getChannelList. When children is
            // null, list is left as returned.
            if(result.getChildren() != null){
                result.setList(result.getChildren());
                result.setChildren(null);
            }
            return result;
        }else{
            RequestBuilder request = new RequestBuilder(val.getJsonPath(), config);
            ChannelListResult result = request.execute(ChannelListResult.class, HttpMethod.GET, null);
            // Success is inferred from a non-empty id, as in getChannelList's static branch.
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }

    public RequestSiteInfoResult getSiteInfo(boolean isTest){
        // isTest selects a fixed static site JSON fetched with GET and no params; otherwise the
        // config API is queried with a new CommonParams map.
        if(isTest){
            // 从静态json加载站点信息
            AppSettings.getInstance();
            RequestBuilder request = new RequestBuilder("https://portal.example/json/config/site.sitejson", config);
            RequestSiteInfoResult result = request.execute(RequestSiteInfoResult.class, HttpMethod.GET, null);
            // This writes the public _success field directly; a non-empty id counts as success.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        }else {
            RequestBuilder request = new RequestBuilder("configapi/api/config/site/getSiteInfo", config);
            return request.execute(RequestSiteInfoResult.class, HttpMethod.GET, new CommonParams().getMap());
        }
    }
    /**
     * 订阅
     */
    public CommonResponse subscribe(CommonParams params){
        RequestBuilder request = new RequestBuilder("memberapi/api/member/subscribe", config);
        return request.execute(CommonResponse.class,HttpMethod.POST,params.getMap());
    }

    /**
     * 获取积分详情列表
     * @return
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {
        // The three points calls below each send their params map with POST and map the reply in a
        // single chained expression, keeping no builder.
        return new RequestBuilder("integralapi/api/integral/detail/list", config).execute(IntegralDetailBaseResponse.class, HttpMethod.POST,params.getMap());
    }

    /**
     * 获取个人积分总量
     * @return
     */
    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {
        return new RequestBuilder("integralapi/api/integral/user/query", config).execute(PersonalIntegralResponse.class, HttpMethod.POST,params.getMap());
    }
    /**
     * 获取积分规则
     * @return
     */
    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        return new RequestBuilder("integralapi/api/integral/rule/display", config).execute(IntegralRuleResponse.class, HttpMethod.POST,params.getMap());
    }
    /**
     * 打开app 打点操作
     */
    public CommonResponse reportOpenApp(OpenAppParams params){
        RequestBuilder request = new RequestBuilder("operationapi/api/operation/statistics/openApp", config);
        // The open-app report is sent with GET rather than POST, and the returned CommonResponse
        // is its only result.
        return request.execute(CommonResponse.class,HttpMethod.GET,params.getMap());
    }
}
