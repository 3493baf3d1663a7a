/*
 * The backend replacement's versionOpt.do (the newest version of an app, its package served beside) and
 * feedbackOpt.do (opinions with up to two pictures).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;

class AboutApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("versionOpt", "getLaster", r -> {
			String app = r.param("versionCode").isEmpty() ? "user" : r.param("versionCode"); // "user": the customer app
			List<JsonObject> versions = store.where("versions", v -> app.equals(Shops.str(v, "app")));
			versions.sort((a, b) -> Integer.parseInt(Shops.str(b, "versionCode")) - Integer.parseInt(Shops.str(a, "versionCode")));
			if (versions.isEmpty()) {
				return Store.state("0", "没有版本");
			}
			JsonObject newest = versions.get(0);
			JsonObject answer = Store.state("1");
			answer.addProperty("versionCode", Shops.str(newest, "versionCode"));
			answer.addProperty("versionName", Shops.str(newest, "versionName"));
			answer.addProperty("downLoadUrl", backend.base() + Shops.str(newest, "apk"));
			return answer;
		});
		backend.on("feedbackOpt", "add", r -> {
			String idea = r.param("idea").trim();
			if (idea.isEmpty()) {
				return Store.state("0", "请填写意见");
			}
			JsonObject row = new JsonObject();
			row.addProperty("mobile", r.param("mobile"));
			row.addProperty("idea", idea);
			row.addProperty("pic1", r.param("pic1"));
			row.addProperty("pic2", r.param("pic2"));
			row.addProperty("time", Shops.now());
			store.insert("feedbacks", row);
			return Store.state("1", "提交成功");
		});
	}
}
