package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Part of the backend stand-in: the state (seed rows from data.txt, users, SMS codes, collections,
 * friends, applications, feedback, pictures, history) and the app's routes answered from it.
 */
final class Routes {
	private static final int PAGE = 10;
	private static final String[] NEWS_TYPES = {"", "行业新闻", "安全知识", "事故案例"};

	private final BackendServer srv;
	private final Map<String, List<Map<String, String>>> seed = new HashMap<>();
	private final List<Map<String, String>> users = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, List<String>> collects = new HashMap<>();
	private final Set<String> friends = new HashSet<>();
	private final List<Map<String, String>> applies = new ArrayList<>();
	/** kind 1 设置里的意见反馈, 2 产品反馈, 3 晒图, 4 群举报 */
	private final List<Map<String, String>> feedback = new ArrayList<>();
	private final Map<String, String> pics = new HashMap<>();
	private final Map<String, List<String>> scans = new HashMap<>(), compares = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int seq = 100;

	/** A refusal: answered with state 0 and the message. */
	private static final class No extends RuntimeException {
		No(String message) {
			super(message, null, false, false);
		}
	}

	Routes(BackendServer srv, List<String> lines) {
		this.srv = srv;
		Map<String, String[]> heads = new HashMap<>();
		for (String line : lines) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			if (f[0].startsWith("@")) {
				heads.put(f[0].substring(1), f);
				continue;
			}
			String[] h = heads.get(f[0]);
			if (h == null) throw new IllegalArgumentException("data.txt: no @" + f[0] + " line before " + line);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < h.length; i++) row.put(h[i], i < f.length ? f[i].replace("\\n", "\n") : "");
			seed.computeIfAbsent(f[0], k -> new ArrayList<>()).add(row);
		}
		for (Map<String, String> u : rows("user")) {
			u.put("id", String.valueOf(++seq));
			u.put("pwd", hash(u.get("pwd")));
			u.put("token", "");
			u.put("logo", srv.base + "/img/user-" + u.get("id") + ".png");
			users.add(u);
		}
	}

	synchronized Object call(String route, Map<String, String> q, Map<String, BackendServer.Upload> files) {
		try {
			return route(route, q, files);
		} catch (No e) {
			return map("state", 0, "message", e.getMessage());
		}
	}

	private Object route(String route, Map<String, String> q, Map<String, BackendServer.Upload> files) {
		Map<String, String> u;
		switch (route) {
			// ---- 登录、注册 ----
			case "login/welcomePage":
				return ok("photo", img("welcome"));
			case "login/guidePage":
				return ok("list", Arrays.asList(img("guide-1"), img("guide-2"), img("guide-3")));
			case "login/userAgreement":
				return html("最终用户许可协议", text("agreement"));
			case "login/aboutMe":
				return html("关于我们", text("about") + "\n当前版本：" + row("version", null, null).get("name"));
			case "login/regionList":
				return ok("list", rows("region").stream().map(r -> map("id", r.get("id"), "name", r.get("name"))).collect(Collectors.toList()));
			case "login/industryList":
				return ok("list", rows("industry").stream().filter(r -> r.get("parent").isEmpty()).map(top -> map("id", top.get("id"), "name", top.get("name"),
						"fid", top.get("id"), "fname", top.get("name"), "info", rows("industry").stream().filter(s -> s.get("parent").equals(top.get("id")))
								.map(s -> map("id", s.get("id"), "name", s.get("name"), "fid", top.get("id"), "fname", top.get("name"))).collect(Collectors.toList()))).collect(Collectors.toList()));
			case "login/sendCode": {
				String phone = need(q, "phone"), type = q.getOrDefault("type", "");
				if (!phone.matches("1\\d{10}")) throw new No("手机号格式不对");
				if (type.equals("1") && byPhone(phone) != null) throw new No("该手机号已注册");
				if (type.equals("2") && byPhone(phone) == null) throw new No("该手机号尚未注册");
				if (!type.equals("1") && !type.equals("2")) throw new No("验证码类型不对");
				String code = String.format("%06d", random.nextInt(1000000));
				codes.put(phone + "|" + type, code);
				srv.log("SMS to " + phone + ": code " + code + " (type " + type + ")");
				return ok("message", "验证码已发送");
			}
			case "login/register": {
				String phone = need(q, "phone");
				if (byPhone(phone) != null) throw new No("该手机号已注册");
				useCode(phone, "1", q);
				u = new LinkedHashMap<>();
				u.put("id", String.valueOf(++seq));
				u.put("phone", phone);
				u.put("pwd", newPassword(q));
				u.put("name", "用户" + phone.substring(7));
				for (String k : new String[]{"gender", "age", "region", "industry", "school_name", "major", "company_name", "position", "logo"}) u.put(k, "");
				u.put("token", token());
				users.add(u);
				return ok(profile(u));
			}
			case "login/doLogin":
				u = byPhone(need(q, "phone"));
				if (u == null) throw new No("该手机号尚未注册");
				if (!u.get("pwd").equals(hash(q.getOrDefault("pwd", "")))) throw new No("密码错误");
				u.put("token", token());
				return ok(profile(u));
			case "login/forgetPassword":
				u = byPhone(need(q, "phone"));
				if (u == null) throw new No("该手机号尚未注册");
				useCode(u.get("phone"), "2", q);
				u.put("pwd", newPassword(q));
				u.put("token", "");
				return ok("message", "密码已重置");
			case "login/perfectInfo": {
				u = auth(q);
				if (files.get("logo") == null) throw new No("请上传头像");
				String name = need(q, "name");
				checkAge(need(q, "age"));
				if (!q.getOrDefault("gender", "").matches("[12]")) throw new No("请选择性别");
				if (row("region", "id", q.get("region")) == null) throw new No("请选择地区");
				if (row("industry", "id", q.get("industry")) == null) throw new No("请选择行业");
				for (String k : new String[]{"age", "gender", "region", "industry"}) u.put(k, q.get(k));
				u.put("name", name);
				u.put("logo", save(files.get("logo")));
				return ok(profile(u));
			}
			case "login/version": {
				Map<String, String> v = row("version", null, null);
				int have;
				try {
					have = Integer.parseInt(q.getOrDefault("version", "").trim());
				} catch (NumberFormatException e) {
					throw new No("版本号不对");
				}
				if (have >= Integer.parseInt(v.get("code"))) throw new No("已是最新版本");
				return ok("content", srv.base + "/apk/" + v.get("file"), "name", v.get("name"), "message", "发现新版本" + v.get("name"));
			}
			// ---- 首页新闻 ----
			case "homepage/newsList":
			case "homepage/searchlist": {
				u = authOptional(q);
				String type = q.getOrDefault("type", ""), search = q.getOrDefault("search", "").trim();
				List<String> mine = u == null ? List.of() : collected(u);
				List<Object> list = rows("news").stream().filter(n -> type.isEmpty() || n.get("type").equals(type))
						.filter(n -> search.isEmpty() || n.get("title").contains(search) || n.get("body").contains(search))
						.sorted(Comparator.comparing((Map<String, String> n) -> n.get("date")).reversed())
						.map(n -> newsItem(n, mine)).collect(Collectors.toList());
				return ok("list", page(list, q));
			}
			case "homepage/newsShow": {
				Map<String, String> n = news(q.get("id"));
				return html(n.get("title"), NEWS_TYPES[Integer.parseInt(n.get("type"))] + "  " + n.get("date") + "\n" + n.get("body"), img("news-" + n.get("id")));
			}
			case "homepage/newsPic":
				return ok("pic", img("news-" + news(q.get("id")).get("id")));
			case "homepage/addColler": {
				u = auth(q);
				String id = news(q.get("id")).get("id");
				if (collected(u).contains(id)) throw new No("已收藏过该新闻");
				collected(u).add(0, id);
				return ok("message", "收藏成功");
			}
			case "mehome/deleteColler":
				u = auth(q);
				if (!collected(u).remove(q.getOrDefault("id", ""))) throw new No("未收藏该新闻");
				return ok("message", "已取消收藏");
			case "mehome/meColler": {
				List<String> mine = collected(auth(q));
				return ok("list", page(mine.stream().map(id -> newsItem(news(id), mine)).collect(Collectors.toList()), q));
			}
			case "homepage/url":
				return ok("url", srv.base + "/index.php?r=default/homepage/newsShow&id=" + news(text("advert")).get("id"));
			// ---- 个人信息 ----
			case "mehome/information":
				return ok(profile(auth(q)));
			case "mehome/updateName":
				return update(q, "name", "name");
			case "mehome/updateSchool":
				return update(q, "school_name", "school_name");
			case "mehome/updateEnterprise":
				return update(q, "company_name", "company_name");
			case "mehome/updateMajor":
				return update(q, "major", "major");
			case "mehome/updatePosition":
				return update(q, "position", "position");
			case "mehome/updateAge":
				checkAge(q.getOrDefault("age", ""));
				return update(q, "age", "age");
			case "mehome/updateGender":
				if (!q.getOrDefault("gender", "").matches("[12]")) throw new No("性别不对");
				return update(q, "gender", "gender");
			case "mehome/updateRegion":
				if (row("region", "id", q.get("region")) == null) throw new No("没有这个地区");
				return update(q, "region", "region");
			case "mehome/updateIndustry":
				if (row("industry", "id", q.get("industry")) == null) throw new No("没有这个行业");
				return update(q, "industry", "industry");
			case "mehome/updateLogo":
				u = auth(q);
				if (files.get("logo") == null) throw new No("请上传头像");
				u.put("logo", save(files.get("logo")));
				return ok("logo", u.get("logo"));
			case "mehome/updatePwd":
				u = auth(q);
				if (!u.get("pwd").equals(hash(q.getOrDefault("oldpwd", "")))) throw new No("原密码不正确");
				u.put("pwd", newPassword(q));
				u.put("token", "");
				return ok("message", "密码已修改，请重新登录");
			case "mehome/feedback":
				u = auth(q);
				return ok("id", addFeedback(u, "1", need(q, "content"), null, List.of()).get("id"));
			case "mehome/meFeedback": {
				u = auth(q);
				String id = u.get("id");
				List<Object> list = new ArrayList<>();
				for (int i = feedback.size() - 1; i >= 0; i--) {
					Map<String, String> f = feedback.get(i);
					if (id.equals(f.get("user")) && (f.get("kind").equals("1") || f.get("kind").equals("2"))) {
						Map<String, Object> item = feedbackItem(f);
						item.put("id", f.get("id"));
						item.put("product_code", f.get("pro_code"));
						item.put("productname", item.get("name"));
						item.put("name", u.get("name"));
						item.put("know", "1");
						list.add(item);
					}
				}
				return ok("list", list);
			}
			case "mehome/meFeedbackShow":
				return ok(feedbackItem(feedback.stream().filter(f -> f.get("id").equals(q.get("report_code")) && !f.get("kind").equals("4"))
						.findFirst().orElseThrow(() -> new No("没有这条反馈"))));
			// ---- 好友 ----
			case "mehome/friendList":
				u = auth(q);
				return ok("list", friendsOf(u).stream().map(this::friendItem).collect(Collectors.toList()));
			case "mehome/newFriendList": {
				String id = auth(q).get("id");
				List<Object> list = new ArrayList<>();
				for (int i = applies.size() - 1; i >= 0; i--) {
					Map<String, String> a = applies.get(i);
					if (!a.get("to").equals(id)) continue;
					Map<String, Object> item = friendItem(user(a.get("from")));
					item.put("mess_id", a.get("id"));
					item.put("type", a.get("type"));
					item.put("consent", a.get("consent"));
					list.add(item);
				}
				return ok("list", list);
			}
			case "mehome/group_users":
				return ok("list", Arrays.stream(q.getOrDefault("user_str", "").split(",")).map(this::user).filter(Objects::nonNull)
						.map(this::friendItem).collect(Collectors.toList()));
			case "mehome/recommend": {
				Map<String, String> me = auth(q);
				Predicate<Map<String, String>> other = v -> v != me && !friends.contains(me.get("id") + "|" + v.get("id"));
				return ok("hangyehaoyou", recommend(other.and(v -> !me.get("industry").isEmpty() && topIndustry(v).equals(topIndustry(me)))),
						"diquhaoyou", recommend(other.and(v -> !me.get("region").isEmpty() && v.get("region").equals(me.get("region")))),
						"nianlinghaoyou", recommend(other.and(v -> Math.abs(age(v) - age(me)) <= 5 && age(me) > 0)));
			}
			case "chat/applyFriend": {
				u = auth(q);
				Map<String, String> to = user(q.getOrDefault("friend_id", ""));
				if (to == null) throw new No("用户不存在");
				if (to == u) throw new No("不能添加自己为好友");
				if (friends.contains(u.get("id") + "|" + to.get("id"))) throw new No("你们已经是好友了");
				if (pending(u, to) != null) throw new No("已发送过好友申请，请等待对方同意");
				Map<String, String> back = pending(to, u);
				if (back != null) {
					accept(back);
					return map("state", 2, "message", "对方已向你申请，已互为好友");
				}
				Map<String, String> a = new LinkedHashMap<>();
				a.put("id", String.valueOf(++seq));
				a.put("from", u.get("id"));
				a.put("to", to.get("id"));
				a.put("type", q.getOrDefault("type", ""));
				a.put("consent", "0");
				applies.add(a);
				return map("state", 2, "message", "好友申请已发送");
			}
			case "chat/yesapplyFriend":
				accept(apply(auth(q), q.getOrDefault("apply_id", ""), true));
				return ok("message", "已同意");
			case "chat/delApply":
				applies.remove(apply(auth(q), q.getOrDefault("apply_id", ""), false));
				return ok("message", "已删除");
			case "chat/delFriend": {
				String me = auth(q).get("id"), other = q.getOrDefault("friend_id", "");
				if (!friends.remove(me + "|" + other)) throw new No("对方不是你的好友");
				friends.remove(other + "|" + me);
				return ok("message", "已删除好友");
			}
			case "chat/friendData": {
				u = auth(q);
				Map<String, String> v = user(q.getOrDefault("friend_id", ""));
				if (v == null) throw new No("用户不存在");
				Map<String, Object> out = profile(v);
				out.remove("token");
				out.remove("phone");
				out.put("isfriend", friends.contains(u.get("id") + "|" + v.get("id")) ? "1" : "0");
				return ok(out);
			}
			case "chat/searchFriend": {
				u = auth(q);
				String sign = need(q, "sign");
				List<Object> list = new ArrayList<>();
				for (Map<String, String> v : users) {
					if (!v.get("phone").contains(sign) && !v.get("name").contains(sign)) continue;
					Map<String, Object> item = friendItem(v);
					item.put("isfriend", friends.contains(u.get("id") + "|" + v.get("id")) ? 1 : pending(u, v) != null ? 10 : 0);
					list.add(item);
				}
				return ok("friend_list", list);
			}
			case "chat/groupReport":
				u = auth(q);
				return ok("message", "举报成功", "id", addFeedback(u, "4", need(q, "content"), need(q, "group_id"), List.of()).get("id"));
			// ---- 追踪溯源 ----
			case "tracesource/sourceShow":
				return ok("content", text("standard"));
			case "tracesource/code_tracepro": {
				Map<String, String> lot = row("lot", "my_lot_number", q.getOrDefault("my_lot_number", "").trim());
				if (lot == null) throw new No("未查询到该批号的产品");
				Map<String, String> viewer = user(q.getOrDefault("users_id", ""));
				if (viewer != null) remember(lot.get("classification").equals("2") ? compares : scans, viewer, lot.get("classification").equals("2") ? lot.get("comparative") : lot.get("my_lot_number"));
				return ok(trace(lot));
			}
			case "tracesource/proreportpage": {
				auth(q);
				Map<String, String> p = product(q.get("pro_code"));
				return ok("pro_code", p.get("pro_code"), "product_code", p.get("product_code"), "article_code", p.get("article_code"), "name", p.get("name"));
			}
			case "tracesource/proreport": {
				u = auth(q);
				Map<String, String> p = product(q.get("product"));
				return ok("id", addFeedback(u, "2", need(q, "content"), p.get("pro_code"), picList(q)).get("id"));
			}
			case "tracesource/proreportpic": {
				List<String> ids = new ArrayList<>(), urls = new ArrayList<>();
				for (BackendServer.Upload f : files.values()) {
					String id = "PIC" + (++seq);
					pics.put(id, save(f));
					ids.add(id);
					urls.add(pics.get(id));
				}
				if (ids.isEmpty()) throw new No("请上传图片");
				return ok("pid", String.join(",", ids), "url", urls.get(0), "path", String.join(",", urls));
			}
			case "tracesource/share": {
				List<String> list = picList(q);
				Map<String, String> post = addFeedback(authOptional(q), "3", need(q, "content"), null, list);
				return ok("id", post.get("id"), "wenzi", post.get("content"), "content", post.get("content"), "pic_url", list.isEmpty() ? "" : list.get(0));
			}
			case "tracesource/shareModel": {
				Map<String, String> post = feedback.stream().filter(f -> f.get("kind").equals("3") && f.get("id").equals(q.get("info_id")))
						.findFirst().orElseThrow(() -> new No("没有这条晒图"));
				return html("我的晒晒", post.get("time") + "\n" + post.get("content"), post.get("pics").isEmpty() ? new String[0] : post.get("pics").split(","));
			}
			case "tracesource/tracepropage": {
				Map<String, String> p = product(q.get("pro_code")), c = row("company", "id", p.get("company"));
				return html(p.get("name"), "产品分类：" + p.get("classify") + "\n生产企业：" + c.get("name") + "\n产品款号：" + p.get("article_code") + "\n" + p.get("content"), img("product-" + p.get("pro_code")));
			}
			case "tracesource/company": {
				Map<String, String> c = row("company", "id", q.get("id"));
				if (c == null) throw new No("没有这个企业");
				return html(c.get("name"), "品牌：" + c.get("brand") + "\n地址：" + c.get("address") + "\n统一社会信用代码：" + c.get("lm_code")
						+ "\n产品：" + rows("product").stream().filter(p -> p.get("company").equals(c.get("id"))).map(p -> p.get("name")).collect(Collectors.joining("、")));
			}
			case "tracesource/suyuan":
			case "tracesource/sousuosuyuan": {
				Map<String, String> p = row("product", "product_code", q.getOrDefault("product_code", ""));
				if (p == null) throw new No("产品不存在");
				String from = q.getOrDefault("company", "").isEmpty() ? p.get("company") : q.get("company");
				List<Object> list = rows("sale").stream().filter(s -> s.get("product_code").equals(p.get("product_code")) && s.get("from").equals(from))
						.sorted(Comparator.comparing(s -> s.get("date"))).map(s -> map("company", s.get("to"), "companyname", companyName(s.get("to")), "pre_company", from,
								"pre_companyname", companyName(from), "selldate", s.get("date"), "num", s.get("num"), "unit", s.get("unit"))).collect(Collectors.toList());
				List<Object> part = page(list, q);
				return ok("list", part, "tishi", part.isEmpty() ? (list.isEmpty() ? "该企业没有此产品的销售记录" : "没有更多数据") : "");
			}
			case "tracesource/lujing": {
				Map<String, String> p = row("product", "product_code", q.getOrDefault("product_code", ""));
				if (p == null) throw new No("产品不存在");
				String name = need(q, "company");
				Set<String> chain = new HashSet<>();
				chain.add(p.get("company"));
				for (Map<String, String> s : rows("sale")) if (s.get("product_code").equals(p.get("product_code"))) chain.addAll(List.of(s.get("from"), s.get("to")));
				List<Object> list = rows("company").stream().filter(c -> chain.contains(c.get("id")) && c.get("name").contains(name))
						.map(c -> map("id", c.get("id"), "name", c.get("name"))).collect(Collectors.toList());
				return ok("list", list, "tishi", list.isEmpty() ? "该产品的销售路径中没有这家公司" : "");
			}
			case "tracesource/zhiliang": {
				// a code without a product has no quality data: state 1 and no fields
				String code = q.getOrDefault("pro_code", "").trim();
				if (row("product", "pro_code", code) == null && row("product", "article_code", code) == null) return ok();
				Map<String, String> p = product(code);
				return ok("leibie", p.get("leibie"), "pro_company", companyName(p.get("company")), "pro_code", p.get("pro_code"), "content", p.get("content"),
						"zhiliang_list", rows("quality").stream().filter(z -> z.get("article_code").equals(p.get("article_code")))
								.map(z -> map("id", z.get("id"), "quality_code", z.get("quality_code"), "grade", z.get("grade"), "biaozhun", z.get("biaozhun"), "content", z.get("content")))
								.collect(Collectors.toList()));
			}
			case "tracesource/biaozhun": {
				Map<String, String> s = row("standard", "code", q.getOrDefault("biaozhun", "").trim());
				if (s == null) throw new No("没有这个标准");
				Map<String, String> z = row("quality", "id", q.getOrDefault("id", ""));
				return ok("id", s.get("id"), "biaozhun", s.get("code"), "standard_code", s.get("code"), "name", s.get("name"), "title", s.get("name"),
						"year", s.get("year"), "wenzi", s.get("text"), "content", z == null ? s.get("text") : z.get("content"),
						"quality_code", z == null ? "" : z.get("quality_code"), "pdf", s.get("pdf").isEmpty() ? "" : srv.base + "/pdf/standard-" + s.get("id") + ".pdf");
			}
			case "tracesource/history_record":
				return ok("list", history(scans, q).stream().map(n -> {
					Map<String, String> lot = row("lot", "my_lot_number", n);
					Map<String, Object> t = trace(lot);
					return map("code_id", n, "my_lot_number", n, "classify_code", t.get("classify_code"), "date", lot.get("date"),
							"force", t.get("force_data"), "kaifeng", t.get("kaifeng"), "logo", t.get("logo"));
				}).collect(Collectors.toList()));
			case "tracesource/history_comparative":
				return ok("list", history(compares, q).stream().map(id -> {
					Map<String, String> r = row("report", "id", id);
					return map("comparative_id", id, "number", r.get("number"), "reporting_unit", r.get("reporting_unit"), "entrusting_unit", r.get("entrusting_unit"),
							"product_trademark", r.get("trademark"), "product_name", r.get("product_name"), "report_date", r.get("report_date"), "logo", productLogo(r));
				}).collect(Collectors.toList()));
			case "tracesource/comparative_repor": {
				List<Object> list = reports(q.getOrDefault("article_code", "")).stream().map(this::reportItem).collect(Collectors.toList());
				if (list.isEmpty()) throw new No("该产品暂无检测报告");
				return ok("list", list);
			}
			case "tracesource/comparative_details":
			case "tracesource/reportcontrast": {
				String id = q.getOrDefault("comparative_id", ""), number = q.getOrDefault("number", "");
				List<Map<String, String>> same = reports(q.getOrDefault("article_code", ""));
				Map<String, String> r = !number.isEmpty() ? row("report", "number", number) : !id.isEmpty() ? row("report", "id", id) : same.isEmpty() ? null : same.get(0);
				if (r == null) throw new No("未找到检测报告");
				Map<String, Object> out = reportItem(r);
				if (id.isEmpty() && number.isEmpty()) out.put("pdf", same.stream().flatMap(s -> pdfs(s).stream()).collect(Collectors.toList()));
				Map<String, String> viewer = user(q.getOrDefault("users_id", ""));
				if (viewer != null) remember(compares, viewer, r.get("id"));
				return ok(out);
			}
			case "tracesource/certification": {
				Map<String, String> c = row("company", "cert_code", q.getOrDefault("code", ""));
				if (c == null || c.get("cert_code").isEmpty()) throw new No("未查询到该企业的认证信息");
				return ok("name", c.get("name"), "lm_code", c.get("lm_code"), "lm_inner_code", c.get("lm_inner_code"), "fend", c.get("fend"),
						"addtime", c.get("cert_until") + " 23:59:59", "code", img("cert-" + c.get("cert_code")), "android", img("app"), "value", c.get("cert_code"),
						"message", LocalDate.parse(c.get("cert_until")).isBefore(LocalDate.now()) ? "该企业认证已过期" : "认证有效");
			}
			default:
				throw new No("没有这个接口：" + route);
		}
	}

	/** Generated files: /img/<key>.png, /pdf/standard-<id>.pdf, /pdf/report-<id>-<n>.pdf, /apk/<file>. */
	synchronized byte[] file(String path) {
		String[] p = path.split("/");
		if (p.length != 3) return null;
		String name = p[2];
		if (p[1].equals("img") && name.endsWith(".png")) {
			String key = name.substring(0, name.length() - 4), id = key.substring(key.indexOf('-') + 1);
			boolean known = key.matches("welcome|guide-[123]|app") || key.startsWith("news-") && row("news", "id", id) != null
					|| key.startsWith("product-") && row("product", "pro_code", id) != null || key.startsWith("user-") && user(id) != null
					|| key.startsWith("cert-") && row("company", "cert_code", id) != null;
			return known ? BackendServer.png(key) : null;
		}
		if (p[1].equals("pdf") && name.startsWith("standard-")) {
			Map<String, String> s = row("standard", "id", name.substring(9).replace(".pdf", ""));
			return s == null || s.get("pdf").isEmpty() ? null : BackendServer.pdf(List.of(s.get("code") + "  " + s.get("name"), "发布年份：" + s.get("year"), s.get("text")));
		}
		if (p[1].equals("pdf") && name.matches("report-\\w+-\\d+\\.pdf")) {
			String[] k = name.replace(".pdf", "").split("-");
			Map<String, String> r = row("report", "id", k[1]);
			if (r == null || Integer.parseInt(k[2]) > Integer.parseInt(r.get("pdfs")) || k[2].equals("0")) return null;
			return BackendServer.pdf(List.of("检验报告 " + r.get("number") + "（第" + k[2] + "份）", "产品：" + r.get("product_name") + "  款号：" + r.get("article_code"),
					"检验依据：" + r.get("standard"), "检验项目：" + r.get("project"), "检验结果：" + r.get("result"), "出报告单位：" + r.get("reporting_unit"), "出报告日期：" + r.get("report_date")));
		}
		Map<String, String> v = row("version", null, null);
		if (p[1].equals("apk") && name.equals(v.get("file"))) return ("worker " + v.get("name") + " (" + v.get("code") + ")").getBytes(StandardCharsets.UTF_8);
		return null;
	}

	// ---- 帮助方法 ----

	private List<Map<String, String>> rows(String kind) {
		return seed.getOrDefault(kind, List.of());
	}

	/** The first seed row of the kind whose field has the value (the first row when field is null). */
	private Map<String, String> row(String kind, String field, String value) {
		for (Map<String, String> r : rows(kind)) if (field == null || r.get(field).equals(value)) return r;
		return null;
	}

	private String text(String key) {
		return row("text", "key", key).get("value");
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("state", 1, "message", "成功");
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> ok(Map<String, Object> fields) {
		Map<String, Object> m = ok();
		m.putAll(fields);
		return m;
	}

	private static String need(Map<String, String> q, String key) {
		String v = q.getOrDefault(key, "").trim();
		if (v.isEmpty()) throw new No("缺少参数 " + key);
		return v;
	}

	private List<Object> page(List<Object> list, Map<String, String> q) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(list.size(), (page - 1) * PAGE);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
	}

	private String img(String key) {
		return srv.base + "/img/" + key + ".png";
	}

	private static String html(String title, String body, String... pictures) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(esc(title)).append("</title></head><body><h2>").append(esc(title)).append("</h2>");
		for (String line : body.split("\n")) b.append("<p>").append(esc(line)).append("</p>");
		for (String pic : pictures) b.append("<img style=\"max-width:100%\" src=\"").append(esc(pic)).append("\">");
		return b.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String save(BackendServer.Upload f) {
		String name = (++seq) + "-" + f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
		try {
			Files.write(srv.uploads.resolve(name), f.data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return srv.base + "/upload/" + name;
	}

	private static String hash(String pwd) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private String token() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 16; i++) b.append(String.format("%02x", random.nextInt(256)));
		return b.toString();
	}

	private void useCode(String phone, String type, Map<String, String> q) {
		String code = q.getOrDefault("code", "").trim();
		if (code.isEmpty() || !code.equals(codes.get(phone + "|" + type))) throw new No("验证码错误");
		codes.remove(phone + "|" + type);
	}

	private String newPassword(Map<String, String> q) {
		String pwd = q.getOrDefault("pwd", "");
		if (pwd.length() < 6) throw new No("密码不能少于6位");
		if (!pwd.equals(q.getOrDefault("qrpwd", ""))) throw new No("两次密码不一致");
		return hash(pwd);
	}

	private static void checkAge(String age) {
		if (!age.matches("\\d{1,3}") || Integer.parseInt(age) <= 0) throw new No("年龄要大于0");
	}

	private Map<String, String> user(String id) {
		for (Map<String, String> u : users) if (u.get("id").equals(id)) return u;
		return null;
	}

	private Map<String, String> byPhone(String phone) {
		for (Map<String, String> u : users) if (u.get("phone").equals(phone)) return u;
		return null;
	}

	/** The user named by user_id (or user_code) whose token matches, else a refusal. */
	private Map<String, String> auth(Map<String, String> q) {
		Map<String, String> u = authOptional(q);
		if (u == null) throw new No("请先登录");
		return u;
	}

	private Map<String, String> authOptional(Map<String, String> q) {
		String id = q.getOrDefault("user_id", q.getOrDefault("user_code", "")).trim();
		if (id.isEmpty()) return null;
		Map<String, String> u = user(id);
		if (u == null || u.get("token").isEmpty() || !u.get("token").equals(q.get("token"))) throw new No("登录已失效，请重新登录");
		return u;
	}

	private Map<String, Object> profile(Map<String, String> u) {
		Map<String, String> region = row("region", "id", u.get("region")), industry = row("industry", "id", u.get("industry"));
		boolean all = !u.get("logo").isEmpty() && age(u) > 0 && !u.get("gender").isEmpty() && region != null && industry != null;
		return map("user_id", u.get("id"), "id", u.get("id"), "token", u.get("token"), "phone", u.get("phone"), "name", u.get("name"), "logo", u.get("logo"),
				"gender", u.get("gender"), "age", u.get("age"), "region", region == null ? "" : region.get("name"), "industry", industry == null ? "" : industry.get("name"),
				"school_name", u.get("school_name"), "major", u.get("major"), "company_name", u.get("company_name"), "position", u.get("position"), "isall", all ? "1" : "0");
	}

	private Map<String, Object> update(Map<String, String> q, String param, String field) {
		Map<String, String> u = auth(q);
		String v = q.getOrDefault(param, "").trim();
		if (v.isEmpty() && field.equals("name")) throw new No("昵称不能为空");
		u.put(field, v);
		return ok(profile(u));
	}

	private static int age(Map<String, String> u) {
		return u.get("age").matches("\\d{1,3}") ? Integer.parseInt(u.get("age")) : -100;
	}

	private String topIndustry(Map<String, String> u) {
		Map<String, String> i = row("industry", "id", u.get("industry"));
		return i == null ? "" : i.get("parent").isEmpty() ? i.get("id") : i.get("parent");
	}

	private Map<String, String> news(String id) {
		Map<String, String> n = row("news", "id", id == null ? "" : id.trim());
		if (n == null) throw new No("新闻不存在");
		return n;
	}

	private List<String> collected(Map<String, String> u) {
		return collects.computeIfAbsent(u.get("id"), k -> new ArrayList<>());
	}

	private Object newsItem(Map<String, String> n, List<String> mine) {
		return map("id", n.get("id"), "name", n.get("title"), "pic", img("news-" + n.get("id")), "iscoller", mine.contains(n.get("id")) ? "1" : "0");
	}

	private Map<String, Object> friendItem(Map<String, String> v) {
		return map("id", v.get("id"), "name", v.get("name"), "logo", v.get("logo"), "pic", v.get("logo"));
	}

	private List<Map<String, String>> friendsOf(Map<String, String> u) {
		return users.stream().filter(v -> friends.contains(u.get("id") + "|" + v.get("id"))).collect(Collectors.toList());
	}

	private List<Object> recommend(Predicate<Map<String, String>> which) {
		return users.stream().filter(which).map(v -> map("id", v.get("id"), "name", v.get("name"), "logo", v.get("logo"))).collect(Collectors.toList());
	}

	private Map<String, String> pending(Map<String, String> from, Map<String, String> to) {
		for (Map<String, String> a : applies)
			if (a.get("from").equals(from.get("id")) && a.get("to").equals(to.get("id")) && a.get("consent").equals("0")) return a;
		return null;
	}

	/** The application with this id sent to the user (still open when pendingOnly), else a refusal. */
	private Map<String, String> apply(Map<String, String> u, String id, boolean pendingOnly) {
		for (Map<String, String> a : applies)
			if (a.get("id").equals(id) && a.get("to").equals(u.get("id")) && (!pendingOnly || a.get("consent").equals("0"))) return a;
		throw new No(pendingOnly ? "没有这条待处理的好友申请" : "没有这条好友申请");
	}

	private void accept(Map<String, String> a) {
		a.put("consent", "1");
		friends.add(a.get("from") + "|" + a.get("to"));
		friends.add(a.get("to") + "|" + a.get("from"));
	}

	private Map<String, String> addFeedback(Map<String, String> u, String kind, String content, String about, List<String> pictures) {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("id", "FK" + (++seq));
		f.put("kind", kind);
		f.put("user", u == null ? "" : u.get("id"));
		f.put("content", content);
		f.put("pro_code", about == null ? "" : about);
		f.put("pics", String.join(",", pictures));
		f.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		feedback.add(f);
		return f;
	}

	private Map<String, Object> feedbackItem(Map<String, String> f) {
		Map<String, String> p = f.get("kind").equals("2") ? row("product", "pro_code", f.get("pro_code")) : null;
		return map("name", p == null ? "意见反馈" : p.get("name"), "article_code", p == null ? "" : p.get("article_code"), "add_time", f.get("time"),
				"content", f.get("content"), "pic_url_arr", f.get("pics").isEmpty() ? List.of() : Arrays.asList(f.get("pics").split(",")));
	}

	private List<String> picList(Map<String, String> q) {
		List<String> out = new ArrayList<>();
		for (String id : q.getOrDefault("pic_str", "").split(",")) {
			if (id.trim().isEmpty()) continue;
			if (!pics.containsKey(id.trim())) throw new No("图片不存在：" + id);
			out.add(pics.get(id.trim()));
		}
		return out;
	}

	private Map<String, String> product(String code) {
		String c = code == null ? "" : code.trim();
		Map<String, String> p = row("product", "pro_code", c);
		if (p == null) p = row("product", "article_code", c);
		if (p == null) throw new No("未查询到该产品");
		return p;
	}

	private String companyName(String id) {
		Map<String, String> c = row("company", "id", id);
		return c == null ? "" : c.get("name");
	}

	private Map<String, Object> trace(Map<String, String> lot) {
		Map<String, String> p = product(lot.get("pro_code")), c = row("company", "id", p.get("company"));
		LocalDate scrap = LocalDate.parse(lot.get("date")).plusYears(Integer.parseInt(p.get("scrap_years")));
		long left = ChronoUnit.DAYS.between(LocalDate.now(), scrap);
		return map("classification", Integer.parseInt(lot.get("classification")), "my_lot_number", lot.get("my_lot_number"), "comparative_id", lot.get("comparative"),
				"pro_code", p.get("pro_code"), "product_code", p.get("product_code"), "article_code", p.get("article_code"), "classify_code", p.get("classify"),
				"name", p.get("name"), "logo", img("product-" + p.get("pro_code")), "date", lot.get("date"), "kaifeng", p.get("kaifeng"), "content", p.get("content"),
				"pro_companyid", c.get("id"), "company", c.get("name"), "code_unit", c.get("name"), "industry", p.get("industry"),
				"force", scrap.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), "force_data", String.valueOf(Math.max(0, left)),
				"invalid", left < 0 ? "该批次已超过强制报废期，请停止使用" : "",
				"list", map("leibie", p.get("leibie"), "pro_company", c.get("name"), "pro_code", p.get("pro_code")),
				"company_list", map("url", srv.base + "/index.php?r=default/tracesource/company&id=" + c.get("id"), "companyname", c.get("name"), "brand", c.get("brand")));
	}

	private void remember(Map<String, List<String>> history, Map<String, String> u, String key) {
		List<String> list = history.computeIfAbsent(u.get("id"), k -> new ArrayList<>());
		list.remove(key);
		list.add(0, key);
	}

	private List<String> history(Map<String, List<String>> history, Map<String, String> q) {
		Map<String, String> u = user(q.getOrDefault("users_id", ""));
		if (u == null) throw new No("请先登录");
		return history.getOrDefault(u.get("id"), List.of());
	}

	/** Reports of the article, latest first. */
	private List<Map<String, String>> reports(String article) {
		return rows("report").stream().filter(r -> r.get("article_code").equals(article.trim()))
				.sorted(Comparator.comparing((Map<String, String> r) -> r.get("report_date")).reversed()).collect(Collectors.toList());
	}

	private List<String> pdfs(Map<String, String> r) {
		List<String> list = new ArrayList<>();
		for (int i = 1; i <= Integer.parseInt(r.get("pdfs")); i++) list.add(srv.base + "/pdf/report-" + r.get("id") + "-" + i + ".pdf");
		return list;
	}

	private String productLogo(Map<String, String> r) {
		Map<String, String> p = row("product", "article_code", r.get("article_code"));
		return p == null ? "" : img("product-" + p.get("pro_code"));
	}

	private Map<String, Object> reportItem(Map<String, String> r) {
		boolean expired = LocalDate.parse(r.get("sample_date")).isBefore(LocalDate.now());
		return map("comparative_id", r.get("id"), "number", r.get("number"), "article_code", r.get("article_code"), "type", Integer.parseInt(r.get("type")),
				"type_name", r.get("type_name"), "standard", r.get("standard"), "project", r.get("project"), "result", r.get("result"),
				"reporting_unit", r.get("reporting_unit"), "entrusting_unit", r.get("entrusting_unit"), "product_trademark", r.get("trademark"),
				"product_name", r.get("product_name"), "sample_lot", r.get("sample_lot"), "sample_date", r.get("sample_date"), "report_date", r.get("report_date"),
				"effectives", expired ? "该检测报告已于" + r.get("sample_date") + "到期" : "", "pdf", pdfs(r));
	}
}
