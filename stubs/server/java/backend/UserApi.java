/*
 * The backend replacement's userOpt.do: pins, log in, the user's record.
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
			JsonObject pin = store.find("pins", "mobile", mobile);
			if (pin == null || !r.param("pin").equals(pin.get("pin").getAsString())) {
				return Store.state("1");
			}
			store.table("pins").remove(pin);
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
	}
}
