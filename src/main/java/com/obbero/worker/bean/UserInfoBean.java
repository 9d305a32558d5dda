/*
 * Keeps the user's profile in memory and mirrors it to a private SharedPreferences file named
 * mtq_ownconfigure. Each setter updates its field and commits that one key at once. getAccess
 * reloads every field from the file, while setAccess writes whichever keys a Bundle holds, marks
 * the user logged in, then reloads. A new instance holds only the field initializers until
 * getAccess or setAccess runs, because the constructor opens the file without reading it. Some key
 * names differ from the field names, such as phone for mobilePhone, isall for isPerfectinfo and
 * userLogo for userlogo.
 */
package com.obbero.worker.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class UserInfoBean {
	/**
	 * user_id and token start empty rather than null. getAccess replaces them with stored values,
	 * or with empty strings when the keys are absent.
	 */
	private String user_id = "";
	private String token = "";
	// 用户账号名称
	private String nickname;
	// 用户登录的手机号码
	private String mobilePhone = "";
	// 用户登录账号，可以是手机也可以是用户名
	private String account = "";
	/**
	 * Starts as "0", but getAccess falls back to an empty string when the isall key is missing, so
	 * the value after a reload can differ from this initializer.
	 */
	private String isPerfectinfo = "0";
	private String age;
	private String sex;
	private String address;//地址
	private String hangye;
	private String schoolname;
	private String professional;
	private String companyname;
	private String position;
	private String userlogo;

	/**
	 * isLogin starts false, and isFirstOpenApp and isShowPrivate start true, matching the defaults
	 * getAccess uses when their keys are missing.
	 */
	private boolean isLogin;
	private boolean isFirstOpenApp = true;
	private boolean isShowPrivate = true;

	/**
	 * Both are created in init, which the constructor calls. Every setter reuses this one editor
	 * and commits after each put.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public UserInfoBean(Context ctx) {
		init(ctx);
	}

	public void init(Context ctx) {
		// MODE_PRIVATE keeps the file private to this app. Calling init again with another Context
		// reopens the same file name and replaces sp and editor.
		sp = ctx.getSharedPreferences("mtq_ownconfigure", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * Removes every key in the file, including the first-open and private flags, and then resets
	 * the fields.
	 */
	public void clearUserInfo(Context ctx) {
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		// Without this reload the in-memory fields would keep the old values after the file is
		// cleared. Afterwards strings are empty, isLogin is false, and isFirstOpenApp and
		// isShowPrivate are true again.
		getAccess();
	}

	public boolean isFirstOpenApp() {
		return isFirstOpenApp;
	}

	public void setFirstOpenApp(boolean isFirst) {
		isFirstOpenApp = isFirst;
		// commit writes synchronously before returning, so the flag is on disk by the time this
		// method ends.
		editor.putBoolean("isfirstopenapp", isFirstOpenApp);
		editor.commit();
	}
	
	public boolean isShowPrivate() {
		return isShowPrivate;
	}

	public void setShowPrivate(boolean isShowPrivate) {
		this.isShowPrivate = isShowPrivate;
		editor.putBoolean("isshowprivate", isShowPrivate);
		editor.commit();
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
		// islogin is the key getAccess reads back, and setAccess also sets it true.
		editor.putBoolean("islogin", isLogin);
		editor.commit();
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		// Every setter follows this pattern: assign the field, put the key, commit. Memory and
		// file then agree after the call.
		this.user_id = user_id;
		editor.putString("user_id", user_id);
		editor.commit();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
		editor.putString("token", token);
		editor.commit();
	}

	public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        editor.putString("nickname", nickname);
        editor.commit();
    }

    public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
		// Stored under the key phone, which getAccess and setAccess use as well.
		editor.putString("phone", mobilePhone);
		editor.commit();
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
		// setAccess has no branch for account, so only this setter writes that key. getAccess
		// still reloads it.
		editor.putString("account", account);
		editor.commit();
	}

	public String getIsPerfectinfo() {
		return isPerfectinfo;
	}

	public void setIsPerfectinfo(String isPerfectinfo) {
		// Unlike the other setters, this one writes the key before assigning the field. The end
		// state is the same.
		editor.putString("isall", isPerfectinfo);
		editor.commit();
		this.isPerfectinfo = isPerfectinfo;
	}

	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
		editor.putString("age", age);
		editor.commit();
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
		editor.putString("sex", sex);
		editor.commit();
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
		editor.putString("address", address);
		editor.commit();
	}
	public String getHangye() {
		return hangye;
	}
	public void setHangye(String hangye) {
		this.hangye = hangye;
		editor.putString("hangye", hangye);
		editor.commit();
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
		editor.putString("schoolname", schoolname);
		editor.commit();
	}
	public String getProfessional() {
		return professional;
	}
	public void setProfessional(String professional) {
		this.professional = professional;
		editor.putString("professional", professional);
		editor.commit();
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
		editor.putString("companyname", companyname);
		editor.commit();
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
		editor.putString("position", position);
		editor.commit();
	}
	public String getUserlogo() {
		return userlogo;
	}
	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
		// The key is userLogo with a capital L, the same spelling getAccess and setAccess use.
		editor.putString("userLogo", userlogo);
		editor.commit();
	}

	/**
	 * 从SharedPreferences读取保存的用户信息
	 */
	public void getAccess() {
		// Each string falls back to an empty string when its key is absent. For example, after
		// clearUserInfo the user_id and token read as "".
		user_id = sp.getString("user_id", "");
		token = sp.getString("token", "");
		nickname = sp.getString("nickname", "");
		account = sp.getString("account", "");
		mobilePhone = sp.getString("phone", "");
		// A missing isall yields "", not the "0" the field starts with.
		isPerfectinfo = sp.getString("isall", "");
		userlogo = sp.getString("userLogo", "");
		age = sp.getString("age","");
		sex = sp.getString("sex","");
		address = sp.getString("address","");
		hangye = sp.getString("hangye","");
		schoolname = sp.getString("schoolname","");
		professional = sp.getString("professional","");
		companyname = sp.getString("companyname","");
		position = sp.getString("position","");
		// Defaults to false, so a new or cleared file reads as logged out.
		isLogin = sp.getBoolean("islogin", false);
		
		// Both default to true, so a fresh or cleared file reads as a first open with
		// isShowPrivate set.
		isFirstOpenApp = sp.getBoolean("isfirstopenapp", true);
		isShowPrivate = sp.getBoolean("isshowprivate", true);
	}

	/**
	 * Copies only the keys present in the Bundle and leaves other stored keys unchanged. For
	 * example, a Bundle holding just user_id and token updates those two, sets islogin true and
	 * keeps the saved nickname.
	 */
	public void setAccess(Bundle data) {
		if (data.containsKey("user_id"))
			editor.putString("user_id", data.getString("user_id"));
		if (data.containsKey("token"))
			editor.putString("token", data.getString("token"));
		if (data.containsKey("isall"))
			editor.putString("isall", data.getString("isall"));
		if (data.containsKey("nickname"))
			editor.putString("nickname", data.getString("nickname"));
		if(data.containsKey("phone"))
			editor.putString("phone", data.getString("phone"));
		if(data.containsKey("userLogo"))
			editor.putString("userLogo", data.getString("userLogo"));
		if(data.containsKey("age"))
			editor.putString("age",data.getString("age"));
		if(data.containsKey("sex"))
			editor.putString("sex",data.getString("sex"));
		if(data.containsKey("address"))
			editor.putString("address",data.getString("address"));
		if(data.containsKey("hangye"))
			editor.putString("hangye",data.getString("hangye"));
		if(data.containsKey("schoolname"))
			editor.putString("schoolname",data.getString("schoolname"));
		if(data.containsKey("professional"))
			editor.putString("professional",data.getString("professional"));
		if(data.containsKey("companyname"))
			editor.putString("companyname",data.getString("companyname"));
		if(data.containsKey("position"))
			editor.putString("position",data.getString("position"));
		// Login is set true whatever the Bundle holds, even when it is empty.
		editor.putBoolean("islogin", true);
		// One commit covers all the puts above, so they are written together.
		editor.commit();
		// setAccess never assigns fields directly, so this reload is what makes the in-memory
		// values match what was just written.
		getAccess();
	}
}
