/*
 * Builds and sends the app's backend calls. Each static method puts together an endpoint address
 * on one backend host and passes it to AnsynHttpRequest.requestGetOrPost, along with the caller's
 * ObserverCallBack, the shared request queue from MyApplication, and a HttpStaticApi constant that
 * marks which request a reply belongs to. The methods that carry a parameter map pass mode 1 with
 * a fixed address. Every other method passes mode 2 with null for the map and puts its parameters
 * into the query string through String.format. Most signed-in calls read the user id and token
 * from MyApplication's current user bean at the moment of the call, so that bean must be filled in
 * first. No method returns a value, and results arrive only through the callback.
 */
package com.obbero.http;

import com.obbero.http.AnsynHttpRequest.ObserverCallBack;
import com.obbero.worker.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求统一接口
 * 
 */
public class HttpMethodUtil {

	/** 用户输入的文字按UTF-8编码后再放进地址，其中的&、#、+、空格不会拆开或改变参数 */
	private static String encode(String value) {
		// Converts value to UTF-8 form encoding so that it can sit inside one query parameter. For
		// example, "a&b c#" becomes "a%26b+c%23", and Chinese characters become %XX byte
		// sequences. String.valueOf turns a null argument into the four letters null rather than
		// throwing, so a null still produces a parameter value.
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If the charset lookup throws, the text is returned as it came in, so any reserved
			// characters in it reach the address unchanged.
			return value;
		}
	}
	
	  
    /**
     * 欢迎页
     * @param callBack
     */
    public static void welcomePage(ObserverCallBack callBack){
    	// Takes no parameters and no session data, because the address is a constant. It can
    	// therefore run before any user bean exists.
    	AnsynHttpRequest.requestGetOrPost(2,
				"https://app.backend.example/index.php?r=default/login/welcomePage", null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_WELCOMEPAGE);
    }
    
    /**
     * 引导页
     * @param callBack
     */
    public static void guidePage(ObserverCallBack callBack){
    	AnsynHttpRequest.requestGetOrPost(2,
				"https://app.backend.example/index.php?r=default/login/guidePage",null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_GUIDEPAGE);
    }
    
    /**
     * 登录接口
     * @param callBack
     * @param phone
     * @param pwd
     */
    public static void doLogin(ObserverCallBack callBack,String phone,String pwd){
    	// The credentials go into a map rather than into the address. In this class, passing a map
    	// always goes with mode 1.
    	Map<String, String> map=new HashMap<String, String>();
    	map.put("phone", phone);
    	map.put("pwd", pwd);
    	
    	// This call is made before login, so no user id or token is attached. The HTTP_DOLOGIN tag
    	// lets a shared callback tell this reply apart from other replies.
    	AnsynHttpRequest.requestGetOrPost(1,
    			"https://app.backend.example/index.php?r=default/login/doLogin", map,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_DOLOGIN);
    }
    /**
     * 地区列表
     * @param callBack
     * @param type
     */
    public static void regionList(ObserverCallBack callBack,String type){
    	// type is formatted straight into the query without encode. A null type becomes the text
    	// null, because String.format prints null that way for %s.
    	AnsynHttpRequest.requestGetOrPost(2,
    			String.format("https://app.backend.example/index.php?r=default/login/regionList&type=%1$s",type),null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_REGIONLIST);
    }
    /**
     * 行业列表
     * @param callBack
     */
    public static void industryList(ObserverCallBack callBack){
    	AnsynHttpRequest.requestGetOrPost(2,
    			"https://app.backend.example/index.php?r=default/login/industryList", null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_INDUSTRYLIST);
    }
    /**
     * 注册
     * @param callBack
     * @param map
     */
    public static void register(ObserverCallBack callBack,Map<String, String> map){
    	// The caller builds the whole map, so the field names are chosen at the call site. This
    	// method adds nothing to the map, not even session fields.
    	AnsynHttpRequest.requestGetOrPost(1,
    			"https://app.backend.example/index.php?r=default/login/register", map,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_REGISTER);
    }
    
    /**
     * 忘记密码
     * @param callBack
     * @param map
     */
    public static void forgetPassword(ObserverCallBack callBack,Map<String, String> map){
    	AnsynHttpRequest.requestGetOrPost(1,
    			"https://app.backend.example/index.php?r=default/login/forgetPassword", map,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_FORGETPASSWORD);
    }
    
    /**
     * 获取验证码
     * @param callBack
     * @param phone
     * @param type
     */
    public static void sendCode(ObserverCallBack callBack,String phone,String type){
    	// Runs without a session. phone and type are both formatted in exactly as passed, with no
    	// encoding.
    	AnsynHttpRequest.requestGetOrPost(2,
    			String.format("https://app.backend.example/index.php?r=default/login/sendCode&phone=%1$s&type=%2$s",phone,type), null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SENDCODE);
    }
    
    /**
     * 完善信息
     * @param callBack
     * @param map
     */
    public static void perfectInfo(ObserverCallBack callBack,Map<String, String> map){
    	AnsynHttpRequest.requestGetOrPost(1,
    			"https://app.backend.example/index.php?r=default/login/perfectInfo", map,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_PERFECTINFO);
    }
    /**
     * 首页-新闻列表
     * @param callBack
     * @param type
     */
	public static void newsList(ObserverCallBack callBack,String type,
			int page) {
		// Delegates with an empty search string, which encode leaves empty. The resulting address
		// therefore ends in search= with no value.
		newsList(callBack, type, page, "");
	}
	public static void newsList(ObserverCallBack callBack,String type,
			int page,String search) {
		// page+"" turns the int into its decimal text, so page 3 gives page=3. search is the only
		// value in this address that passes through encode; type is inserted raw.
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/homepage/newsList&user_id=%1$s&token=%2$s&type=%3$s&page=%4$s&search=%5$s",MyApplication.getInstance().getUserinfobean().getUser_id(),
						MyApplication.getInstance().getUserinfobean().getToken(),type,page+"",encode(search)), null,
				callBack, MyApplication.getRequestQueue(),HttpStaticApi.HTTP_NEWSLIST);
	}
	/**
	 * Uses the same parameters and the same assembly as the four-argument newsList. It differs
	 * only in the path searchlist and the tag HTTP_SEARCH_LIST, so a callback can tell the two
	 * replies apart.
	 */
	public static void searchList(ObserverCallBack callBack,String type,int page,String search){
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/homepage/searchlist&user_id=%1$s&token=%2$s&type=%3$s&page=%4$s&search=%5$s",MyApplication.getInstance().getUserinfobean().getUser_id(),
						MyApplication.getInstance().getUserinfobean().getToken(),type,page+"",encode(search)),null,callBack, MyApplication.getRequestQueue(),HttpStaticApi.HTTP_SEARCH_LIST);
	}
	/**
	 * 添加收藏
	 * @param callBack
	 */
	public static void addColler(ObserverCallBack callBack,String id) {
		// id is inserted as given, between the current user id and token read from the user bean.
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/homepage/addColler&user_id=%1$s&token=%2$s&id=%3$s",MyApplication.getInstance().getUserinfobean().getUser_id(),
						MyApplication.getInstance().getUserinfobean().getToken(),id), null,
				callBack, MyApplication.getRequestQueue(),HttpStaticApi.HTTP_ADDCOLLER);
	}
	
	/**
	 * Needs only the item id and sends no session fields.
	 */
	public static void newsPic(ObserverCallBack callBack,String id) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/homepage/newsPic&id=%1$s",id), null,
				callBack, MyApplication.getRequestQueue(),HttpStaticApi.HTTP_NEWSPIC);
	}

	/**
	 * Builds the same query shape as addColler, but under the mehome path and with its own tag.
	 */
	public static void deleteColler(ObserverCallBack callBack, String id) {
		AnsynHttpRequest.requestGetOrPost(2, String.format(
				"https://app.backend.example/index.php?r=default/mehome/deleteColler&user_id=%1$s&token=%2$s&id=%3$s", MyApplication.getInstance().getUserinfobean()
						.getUser_id(), MyApplication.getInstance()
						.getUserinfobean().getToken(), id), null, callBack,
				MyApplication.getRequestQueue(), HttpStaticApi.HTTP_DELETECOLLER);
	}

	/**
	 * Sends only user_id and token. friendlist, newfriendlist, grouplist and recommend below build
	 * the identical query and differ only in path and tag.
	 */
	public static void information(ObserverCallBack callBack) {
		AnsynHttpRequest.requestGetOrPost(
				2,
				String.format("https://app.backend.example/index.php?r=default/mehome/information&user_id=%1$s&token=%2$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken()), null,
				callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_INFORMATION);
	}

	public static void friendlist(ObserverCallBack callBack) {
		AnsynHttpRequest.requestGetOrPost(
				2,
				String.format("https://app.backend.example/index.php?r=default/mehome/friendList&user_id=%1$s&token=%2$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken()), null,
				callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_FRIENDLIST);
	}

	public static void newfriendlist(ObserverCallBack callBack) {
		AnsynHttpRequest.requestGetOrPost(
				2,
				String.format("https://app.backend.example/index.php?r=default/mehome/newFriendList&user_id=%1$s&token=%2$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken()), null,
				callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_NEWFRIENDLIST);
	}

	public static void grouplist(ObserverCallBack callBack) {
		AnsynHttpRequest.requestGetOrPost(
				2,
				String.format("https://app.backend.example/index.php?r=default/mehome/groupList&user_id=%1$s&token=%2$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken()), null,
				callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_GROUPLIST);
	}

	public static void recommend(ObserverCallBack callBack) {
		AnsynHttpRequest.requestGetOrPost(
				2,
				String.format("https://app.backend.example/index.php?r=default/mehome/recommend&user_id=%1$s&token=%2$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken()), null,
				callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_RECOMMEND);
	}

	/**
	 * An int page formats as decimal text, so 2 gives page=2. Unlike newsList, the conversion here
	 * is page + "" before formatting.
	 */
	public static void mecoller(ObserverCallBack callBack, int page) {
		AnsynHttpRequest.requestGetOrPost(
				2,
				String.format("https://app.backend.example/index.php?r=default/mehome/meColler&user_id=%1$s&token=%2$s&page=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(), page + ""), null,
				callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_MECOLLER);
	}

	/**
	 * The name is encoded, so a name like "A&B" arrives as the single value A%26B instead of
	 * starting a new parameter called B.
	 */
	public static void updateName(ObserverCallBack callBack, String name) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/mehome/updateName&user_id=%1$s&token=%2$s&name=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(), encode(name)),
				null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATENAME);
	}

	/**
	 * schoolName is sent under the key school_name and encoded the same way as the name.
	 */
	public static void updateSchool(ObserverCallBack callBack,
			String schoolName) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/mehome/updateSchool&user_id=%1$s&token=%2$s&school_name=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(),
						encode(schoolName)), null, callBack,
				MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATESCHOOL);
	}

	public static void updateMajor(ObserverCallBack callBack, String major) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/mehome/updateMajor&user_id=%1$s&token=%2$s&major=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(), encode(major)),
				null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATEMAJOR);
	}

	public static void updatePosition(ObserverCallBack callBack, String position) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/mehome/updatePosition&user_id=%1$s&token=%2$s&position=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(), encode(position)),
				null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATEPOSITION);
	}

	/**
	 * age is formatted in without encode, as are gender, region and industry in the methods below,
	 * so each is inserted exactly as passed.
	 */
	public static void updateAge(ObserverCallBack callBack, String age) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/mehome/updateAge&user_id=%1$s&token=%2$s&age=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(), age),
				null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATEAGE);
	}

	public static void updateGender(ObserverCallBack callBack, String gender) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/mehome/updateGender&user_id=%1$s&token=%2$s&gender=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(), gender),
				null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATEGENDER);
	}

	public static void updateRegion(ObserverCallBack callBack, String region) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/mehome/updateRegion&user_id=%1$s&token=%2$s&region=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(), region),
				null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATEREGION);
	}

	public static void updateIndustry(ObserverCallBack callBack, String industry) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/mehome/updateIndustry&user_id=%1$s&token=%2$s&industry=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(), industry),
				null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATEINDUSTRY);
	}

	/**
	 * companyName is sent under the key company_name and passes through encode.
	 */
	public static void updateEnterprise(ObserverCallBack callBack,
			String companyName) {
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/mehome/updateEnterprise&user_id=%1$s&token=%2$s&company_name=%3$s", MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(),
						encode(companyName)), null, callBack,
				MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATEENTERPRISE);
	}
	/**
	 * 修改密码
	 * @param callBack
	 * @param oldPwd
	 * @param pwd
	 * @param qrPwd
	 */
	public static void updatePwd(ObserverCallBack callBack,String oldPwd,String pwd,String qrPwd){
		// Reads the id and token once into locals. It then puts them in the map with the three
		// password fields, so all five values travel in the map rather than in the address.
		String user_id = MyApplication.getInstance()
				.getUserinfobean().getUser_id();
		String token = MyApplication
				.getInstance().getUserinfobean().getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("token", token);
		map.put("oldpwd", oldPwd);
		map.put("pwd", pwd);
		map.put("qrpwd", qrPwd);
		// The server receives the keys oldpwd, pwd and qrpwd. This method does not compare pwd
		// with qrPwd before sending.
		AnsynHttpRequest.requestGetOrPost(1,
				"https://app.backend.example/index.php?r=default/mehome/updatePwd", map, callBack,
				MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPDATEPWD);
	}
	//意见反馈
	public static void feedback(ObserverCallBack callBack,String content){
		// Follows the same pattern as updatePwd: the session fields plus content go into a map
		// with mode 1. Because of this, content is not passed through encode here.
		String user_id = MyApplication.getInstance()
				.getUserinfobean().getUser_id();
		String token = MyApplication
				.getInstance().getUserinfobean().getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("token", token);
		map.put("content", content);
		AnsynHttpRequest.requestGetOrPost(1,
				"https://app.backend.example/index.php?r=default/mehome/feedback", map, callBack,
				MyApplication.getRequestQueue(), HttpStaticApi.HTTP_FEEDBACK);
	}
	
	//媒体报道
	public static void sourceShow(ObserverCallBack callBack){
		// Uses a constant address and no session, like welcomePage.
		AnsynHttpRequest.requestGetOrPost(2,
				"https://app.backend.example/index.php?r=default/tracesource/sourceShow", null, callBack,
				MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SOURCESHOW);
	}
	//消费者报道
	public static void proreportpage(ObserverCallBack callBack,String proCode){
		// proCode is sent as pro_code next to the session fields, without encoding.
		AnsynHttpRequest.requestGetOrPost(2,
				String.format("https://app.backend.example/index.php?r=default/tracesource/proreportpage&user_id=%1$s&token=%2$s&pro_code=%3$s",MyApplication.getInstance()
						.getUserinfobean().getUser_id(), MyApplication
						.getInstance().getUserinfobean().getToken(),proCode), null, callBack,
				MyApplication.getRequestQueue(), HttpStaticApi.HTTP_PROREPORTPAGE);
	}
	//消费者报道提交
		public static void proreport(ObserverCallBack callBack,String product,String content,String picStr){
			// Only content is encoded. product and picStr are inserted into the query as passed.
			AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/tracesource/proreport&user_id=%1$s&token=%2$s&product=%3$s&content=%4$s&pic_str=%5$s",MyApplication.getInstance()
							.getUserinfobean().getUser_id(), MyApplication
							.getInstance().getUserinfobean().getToken(),product,encode(content),picStr), null, callBack,
					MyApplication.getRequestQueue(), HttpStaticApi.HTTP_PROREPORT);
		}
	 //加好友
	  public static void applyFriend(ObserverCallBack callBack,String friendId,String type){

			// friend_id and type go in unencoded, next to the user id and token read from the
			// bean.
			AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/chat/applyFriend&user_id=%1$s&token=%2$s&friend_id=%3$s&type=%4$s",MyApplication.getInstance()
							.getUserinfobean().getUser_id(), MyApplication
							.getInstance().getUserinfobean().getToken(),friendId,type), null, callBack,
					MyApplication.getRequestQueue(), HttpStaticApi.HTTP_APPLYFRIEND);  
	  }
	  //同意
	  public static void yesapplyFriend(ObserverCallBack callBack,String applyId){

			// yesapplyFriend and delApply send identical queries keyed by apply_id. They differ
			// only in path and tag.
			AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/chat/yesapplyFriend&user_id=%1$s&token=%2$s&apply_id=%3$s",MyApplication.getInstance()
							.getUserinfobean().getUser_id(), MyApplication
							.getInstance().getUserinfobean().getToken(),applyId), null, callBack,
					MyApplication.getRequestQueue(), HttpStaticApi.HTTP_YESAPPLYFRIEND);  
	  }
	  //删除好友
	  public static void delFriend(ObserverCallBack callBack,String friendId){

			// delFriend and friendData likewise share one query shape keyed by friend_id, each
			// with its own tag.
			AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/chat/delFriend&user_id=%1$s&token=%2$s&friend_id=%3$s",MyApplication.getInstance()
							.getUserinfobean().getUser_id(), MyApplication
							.getInstance().getUserinfobean().getToken(),friendId), null, callBack,
					MyApplication.getRequestQueue(), HttpStaticApi.HTTP_DELFRIEND);  
	  }
	  //拒绝好友
	  public static void delApply(ObserverCallBack callBack,String applyId){

			AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/chat/delApply&user_id=%1$s&token=%2$s&apply_id=%3$s",MyApplication.getInstance()
							.getUserinfobean().getUser_id(), MyApplication
							.getInstance().getUserinfobean().getToken(),applyId), null, callBack,
					MyApplication.getRequestQueue(), HttpStaticApi.HTTP_DELAPPLY);  
	  }
	 //获取好友信息
	  public static void friendData(ObserverCallBack callBack,String friendId){

			AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/chat/friendData&user_id=%1$s&token=%2$s&friend_id=%3$s",MyApplication.getInstance()
							.getUserinfobean().getUser_id(), MyApplication
							.getInstance().getUserinfobean().getToken(),friendId), null, callBack,
					MyApplication.getRequestQueue(), HttpStaticApi.HTTP_FRIENDDATA);  
	  }
	  //反馈列表
	  public static void meFeedback(ObserverCallBack callBack){

			// Here the current user id is sent under the key user_code, not user_id, together with
			// the token.
			AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/mehome/meFeedback&user_code=%1$s&token=%2$s",MyApplication.getInstance()
							.getUserinfobean().getUser_id(), MyApplication
							.getInstance().getUserinfobean().getToken()), null, callBack,
					MyApplication.getRequestQueue(), HttpStaticApi.HTTP_MEFEEDBACK);  
	  }
	  //反馈详情
	  public static void meFeedbackShow(ObserverCallBack callBack,String reportCode){

			// Sends no session fields; the report code is the only parameter.
			AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/mehome/meFeedbackShow&report_code=%1$s", reportCode), null, callBack,
					MyApplication.getRequestQueue(), HttpStaticApi.HTTP_MEFEEDBACKSHOW);  
	  }
	/**
	* 追溯信息
	* @param callBack
	* @param url
	*/
	 public static void tracepro(ObserverCallBack callBack,String url){
	 	// The caller supplies the full address. Nothing is formatted or encoded here, so any query
	 	// in the address must already be in its final form.
	 	AnsynHttpRequest.requestGetOrPost(2,
					url, null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_TRACEPRO); 
	 }
	 
	 /**
	  * 
	  * 溯源列表
	  */
	 public static void suyuan(ObserverCallBack callBack,String company,
				int page,String productCode){
		 	 // page is an int given to %2$s, which prints it as decimal text. company and
		 	 // productCode are inserted unencoded, and a null for either becomes the text null.
		 	 AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/tracesource/suyuan&company=%1$s&page=%2$s&product_code=%3$s",company,page,productCode), null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SUYUAN);  	 
	 }

	 /**
	  * 分享
	  * @param callBack
	  * @param content
	  * @param picStr
	  */	
	   public static void share(ObserverCallBack callBack,String content,String picStr){
		 	// content is encoded but picStr is not. No user id or token is attached.
		 	AnsynHttpRequest.requestGetOrPost(2,
					String.format("https://app.backend.example/index.php?r=default/tracesource/share&content=%1$s&pic_str=%2$s",encode(content),picStr), null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SHARE); 
	   }
	   
	   /**
	    * 质量安全
	    * @param callBack
	    * @param proCode
	    */
	   
		   public static void zhiliang(ObserverCallBack callBack,String proCode){
			 	// Sends proCode as pro_code, with no session fields and no encoding.
			 	AnsynHttpRequest.requestGetOrPost(2,
						String.format("https://app.backend.example/index.php?r=default/tracesource/zhiliang&pro_code=%1$s",proCode), null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_ZHILIANG); 
		   }
		   
		   /**
		    * 质量认证
		    * @param callBack
		    * @param biaozhun
		    * @param id
		    */
		   public static void biaozhun(ObserverCallBack callBack,String biaozhun,String id){
			 	// Both biaozhun and id are inserted into the query as passed.
			 	AnsynHttpRequest.requestGetOrPost(2,
						String.format("https://app.backend.example/index.php?r=default/tracesource/biaozhun&biaozhun=%1$s&id=%2$s",biaozhun,id), null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_BIAOZHUN); 
		   }
		   

			   /**
			    * Only company is encoded here; productCode goes in raw.
			    */
			   public static void lujing(ObserverCallBack callBack,String company,String productCode){
				 	AnsynHttpRequest.requestGetOrPost(2,
							String.format("https://app.backend.example/index.php?r=default/tracesource/lujing&company=%1$s&product_code=%2$s",encode(company),productCode), null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_LUJING); 
			   }
			   /**
			    * 根据id获取数组型
			    * @param callBack
			    * @param userStr
			    */
			   public static void group_users(ObserverCallBack callBack,String userStr){
				 	// userStr travels as user_str unchanged, so its format is left entirely to the
				 	// caller.
				 	AnsynHttpRequest.requestGetOrPost(2,
							String.format("https://app.backend.example/index.php?r=default/mehome/group_users&user_str=%1$s",userStr), null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_GROUP_USERS); 
			   }
			   /**
			    * 举报
			    * @param callBack
			    * @param userId
			    * @param token
			    * @param groupId
			    * @param content
			    */
			   
				public static void group_report(ObserverCallBack callBack,String userId,String token,String groupId,String content) {
					// Takes the user id and token as arguments instead of reading the user bean,
					// so it sends whatever pair the caller passes. Only content is encoded.
					AnsynHttpRequest.requestGetOrPost(2,
							String.format("https://app.backend.example/index.php?r=default/chat/groupReport&user_id=%1$s&token=%2$s&group_id=%3$s&content=%4$s",userId,token,groupId,encode(content)), null,
							callBack, MyApplication.getRequestQueue(),HttpStaticApi.HTTP_GROUP_REPORT);
				}
				public static void version(ObserverCallBack callBack,String version){
					// Sends version as given, with no session data. The reply goes to the callback
					// with the tag HTTP_VERSION.
					AnsynHttpRequest.requestGetOrPost(2,
							String.format("https://app.backend.example/index.php?r=default/login/version&version=%1$s",version), null,
							callBack, MyApplication.getRequestQueue(),HttpStaticApi.HTTP_VERSION);
				}
				//搜索群或好友
				 public static void searchFriend(ObserverCallBack callBack,String sign) {
					 // sign is encoded, so search text that contains & or spaces stays one value,
					 // next to the session fields.
					 AnsynHttpRequest.requestGetOrPost(2, String.format("https://app.backend.example/index.php?r=default/chat/searchFriend&user_id=%1$s&token=%2$s&sign=%3$s",MyApplication.getInstance()
								.getUserinfobean().getUser_id(), MyApplication
								.getInstance().getUserinfobean().getToken(),encode(sign)), null, callBack,
								MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SEARCHFRIEND);
						
					}
				 /**
				  * 溯源列表有搜索
				  */
				 public static void sousuoSuyuan(ObserverCallBack callBack,String company,
							int page,String productCode){
					 	 // Uses the same three parameters as suyuan, but with the path
					 	 // sousuosuyuan and the tag HTTP_SOUSUOSUYUAN. company is not encoded here
					 	 // either.
					 	 AnsynHttpRequest.requestGetOrPost(2,
								String.format("https://app.backend.example/index.php?r=default/tracesource/sousuosuyuan&company=%1$s&page=%2$s&product_code=%3$s",company,page,productCode), null,callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SOUSUOSUYUAN);  	 
					 }
				 
				 public static void advert(ObserverCallBack callBack){
					 // Uses a constant address with no parameters and no session fields.
					 AnsynHttpRequest.requestGetOrPost(2, "https://app.backend.example/index.php?r=default/homepage/url", null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_ADVERT);  
				 }
				 /**
				  * 首页历史记录
				  */
				 public static void history_record(ObserverCallBack callBack){
					// Sends only the user id, under the key users_id, and no token.
					// history_comparative below does the same with its own path and tag.
					AnsynHttpRequest.requestGetOrPost(2, String.format("https://app.backend.example/index.php?r=default/tracesource/history_record&users_id=%1$s", MyApplication.getInstance()
									.getUserinfobean().getUser_id()),null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_HISTORY_RECORD);
				 }
				 /**
				  * 首页对比记录
				  */
				 public static void history_comparative(ObserverCallBack callBack){
					AnsynHttpRequest.requestGetOrPost(2, String.format("https://app.backend.example/index.php?r=default/tracesource/history_comparative&users_id=%1$s", MyApplication.getInstance()
										.getUserinfobean().getUser_id()),null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_HISTORY_COMPARATIVE);
				 }
				 /**
				  * 首页确认发送对比
				  */
				 public static void comparative_repor(ObserverCallBack callBack,String code){
				
					// code is sent as article_code, with no session data and no encoding.
					AnsynHttpRequest.requestGetOrPost(2, String.format("https://app.backend.example/index.php?r=default/tracesource/comparative_repor&article_code=%1$s",code),null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_COMPARATIVE_REPOR);
				 }
				 /**
				  * 首页对比详情
				  */
				 public static void comparative_details(ObserverCallBack callBack,String coded,String code){
					 // The first string argument, coded, becomes comparative_id, and the second,
					 // code, becomes article_code.
					 AnsynHttpRequest.requestGetOrPost(2, String.format("https://app.backend.example/index.php?r=default/tracesource/comparative_details&comparative_id=%1$s&article_code=%2$s",coded,code),null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_COMPARATIVE_DETAILS);
				 }
				 public static void comparative_details(ObserverCallBack callBack,String url) {
					// This overload takes a ready-made address but reports under the same
					// HTTP_COMPARATIVE_DETAILS tag as the overload above. A callback therefore
					// cannot tell from the tag which overload produced a reply.
					AnsynHttpRequest.requestGetOrPost(2,url ,null, callBack, MyApplication.getRequestQueue(), HttpStaticApi.HTTP_COMPARATIVE_DETAILS);
				}
}
