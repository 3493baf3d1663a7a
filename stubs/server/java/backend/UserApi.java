/*
 * The backend replacement's userOpt.do: pins, log in, the user's record, its picture, nickname and mobile.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Random;

class UserApi {

	private static final Random RANDOM = new Random();

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("userOpt", "getPin", r -> {
			String pin = String.valueOf(100000 + RANDOM.nextInt(900000));
			JsonObject row = store.find("pins", "mobile", r.param("mobile"));
			if (row == null) {
				row = new JsonObject();
				row.addProperty("mobile", r.param("mobile"));
				store.table("pins").add(row);
			}
			row.addProperty("pin", pin);
			return Store.state("1", pin);
		});
		backend.on("userOpt", "login", r -> {
			String mobile = r.param("mobile");
			if (!mobile.matches("1\\d{10}")) {
				return Store.state("0");
			}
			if (!takePin(store, mobile, r.param("pin"))) {
				return Store.state("1");
			}
			if (store.find("users", "mobile", mobile) == null) {
				JsonObject user = new JsonObject();
				user.addProperty("mobile", mobile);
				user.addProperty("nicheng", mobile);
				user.addProperty("userPic", "");
				user.addProperty("isCompany", 0);
				store.insert("users", user);
			}
			return Store.state("2");
		});
		backend.on("userOpt", "getDetail", r -> {
			JsonObject user = store.find("users", "mobile", r.param("mobile"));
			if (user == null) {
				return Store.state("0", "用户不存在");
			}
			JsonObject answer = user.deepCopy();
			answer.addProperty("state", "1");
			return answer;
		});
		backend.on("userOpt", "mdfyUserPic", r -> {
			JsonObject user = store.find("users", "mobile", r.param("mobile"));
			byte[] file = r.file("file1");
			if (user == null || file == null || file.length == 0) {
				return "{\"state\":\"0\"}";
			}
			String path = ServiceApi.upload(backend, "/upload/user/", file);
			user.addProperty("userPic", path);
			JsonObject answer = Store.state("1");
			answer.addProperty("userPic", path);
			return answer.toString(); // read byte by byte by the app: plain ASCII
		});
		backend.on("userOpt", "mdfyNicheng", r -> {
			JsonObject user = store.find("users", "mobile", r.param("mobile"));
			String nicheng = r.param("nicheng").trim();
			if (user == null || nicheng.isEmpty()) {
				return Store.state("0", "修改失败");
			}
			user.addProperty("nicheng", nicheng);
			return Store.state("1");
		});
		backend.on("userOpt", "mdfyMobile", r -> {
			String mobile = r.param("mobile");
			String newMobile = r.param("newMobile").trim();
			if (mobile.isEmpty() || store.find("users", "mobile", mobile) == null) {
				return Store.state("0", "用户不存在");
			}
			if (!newMobile.matches("1\\d{10}")) {
				return Store.state("0", "手机号不对");
			}
			if (store.find("users", "mobile", newMobile) != null) {
				return Store.state("0", "该手机号已注册");
			}
			if (!takePin(store, newMobile, r.param("pin"))) { // the pin sent to the new mobile
				return Store.state("0", "验证码错误");
			}
			// the user and everything that belongs to the mobile: addresses, orders, favourites, ratings, shop
			for (String table : new String[] { "users", "addresses", "orders", "collections", "judgments", "companies", "feedbacks" }) {
				for (JsonObject row : store.where(table, row -> mobile.equals(Shops.str(row, "mobile")))) {
					row.addProperty("mobile", newMobile);
				}
			}
			return Store.state("1");
		});
	}

	/** Whether pin is the one last sent to mobile; a matching pin is used up. */
	private static boolean takePin(Store store, String mobile, String pin) {
		JsonObject row = store.find("pins", "mobile", mobile);
		if (row == null || !pin.equals(row.get("pin").getAsString())) {
			return false;
		}
		store.table("pins").remove(row);
		return true;
	}
}
