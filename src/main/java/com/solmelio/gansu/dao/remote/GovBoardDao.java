/*
 * Exposes the government message-board endpoints, one method per remote call. Each method builds a
 * new RequestBuilder from a fixed endpoint and the inherited config field, hands it the parameter
 * object's map, and returns the reply already mapped onto the given response class. No state is
 * kept between calls apart from that shared config, so the methods can be called in any order.
 * Most reads use GET; edits, additions, deletions, domain lookups and searches use POST; the image
 * upload alone sends a file part.
 */
package com.solmelio.gansu.dao.remote;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.request.RequestBuilder;
import com.solmelio.gansu.common.network.request.RequestConfig;
import com.solmelio.gansu.common.network.request.param.HttpMethod;
import com.solmelio.gansu.common.network.request.param.RequestParam;
import com.solmelio.gansu.common.network.dao.BaseDao;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

public class GovBoardDao extends BaseDao {

    /**
     * Context and config go up to BaseDao; every method here reads the inherited config field when
     * it builds a request.
     */
    public GovBoardDao(Context context, RequestConfig config) {
        super(context, config);
    }

    //上传板块图片
    public BoradUpLoadResponse uploadBoardImage(BoradUpLoadParams broradUpLoadParams){
        // A new builder is made on every call, so nothing from one request carries over into the
        // next.
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/app/image/upload",config);
        // The file goes as its own request parameter named "file", while the other upload fields
        // travel through getMap(); this is the only method that passes such an extra parameter to
        // execute.
        RequestParam requestParam=requestBuilder.createParam("file",broradUpLoadParams.getFile());
        return requestBuilder.execute(BoradUpLoadResponse.class,HttpMethod.POSTFILE,broradUpLoadParams.getMap(),requestParam);
    }

    //获取回复详情
    public GovDetailResponse getBoardDetail(GovDetailParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/getAppMessageBoradContent",config);
        // The detail is fetched with GET, and the GovDetailParams map supplies the fields that
        // pick out the entry.
        return requestBuilder.execute(GovDetailResponse.class,HttpMethod.GET,params.getMap());
    }

    //获取话题信息
    public BoardDomainResponse getBoardDomains(CommonParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/getAppMessageBoradDomain",config);
        // Unlike the leader, statistics, department and type lookups, which also take
        // CommonParams, domains are requested with POST.
        return requestBuilder.execute(BoardDomainResponse.class,HttpMethod.POST,params.getMap());
    }


    //获取局长
    public BoradLeaderResponse getBoardLeaders(CommonParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/getAppMessageBoradLeaderList",config);
        // The leader, statistics, department and type lookups below share one shape: generic
        // CommonParams, GET, and only the endpoint and response class differ.
        return requestBuilder.execute(BoradLeaderResponse.class,HttpMethod.GET,params.getMap());
    }

    //获取各板块回复统计
    public BoradStatisticsResponse getBoardStatistics(CommonParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/appMessageBoradStatistics",config);
        return requestBuilder.execute(BoradStatisticsResponse.class,HttpMethod.GET,params.getMap());
    }

    //部门列表
    public BoradDeptResponse getBoardDepartments(CommonParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/getAppMessageBoradDeptList",config);
        return requestBuilder.execute(BoradDeptResponse.class,HttpMethod.GET,params.getMap());
    }

    //应用分类列表
    public BoardTypeResponse getBoardTypes(CommonParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/getAppMessageBoardType",config);
        return requestBuilder.execute(BoardTypeResponse.class,HttpMethod.GET,params.getMap());
    }

    //编辑板块
    public CommonResponse editBoard(BoradEditParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/editAppMessageBorad",config);
        // Editing and adding both take BoradEditParams and differ only by endpoint, so one map
        // shape must satisfy both calls.
        return requestBuilder.execute(CommonResponse.class,HttpMethod.POST,params.getMap());
    }

    //获取板块回复列表
    public BoradListResponse getBoardList(BoradListParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/getAppMessageBoradList",config);
        return requestBuilder.execute(BoradListResponse.class, HttpMethod.GET,params.getMap());
    }

    //话题搜索
    public BoradSerchResponse searchBoards(BoradSerchParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/getAppMessageBoradSearchList",config);
        // Search is sent with POST like getBoardDomains, and its query fields come from the
        // BoradSerchParams map.
        return requestBuilder.execute(BoradSerchResponse.class,HttpMethod.POST,params.getMap());
    }

    //添加话题
    public CommonResponse addBoard(BoradEditParams params){
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/addAppMessageBorad",config);
        return requestBuilder.execute(CommonResponse.class,HttpMethod.POST,params.getMap());
    }

    //删除话题
    public CommonResponse deleteBoard(GovDetailParams params){
        // The id is appended to the path itself, for example id 42 targets the path ending in
        // /deleteAppMessageBorad/42; a null id is concatenated as the text "null". The same params
        // map is still passed to execute alongside it.
        RequestBuilder requestBuilder=new RequestBuilder("https://portal.example/govapi/api/deleteAppMessageBorad/"+params.getId(),config);
        return  requestBuilder.execute(CommonResponse.class,HttpMethod.POST,params.getMap());
    }
}
