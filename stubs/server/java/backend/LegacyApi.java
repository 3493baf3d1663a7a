/*
 * The backend replacement's legacy password host, /SoqzServlet: act=modifyPwd finds the user by its id (no),
 * act=upPwd by its mobile (phone); answers state "true" or "false".
 */
package backend;

import com.google.gson.JsonObject;

class LegacyApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("SoqzServlet", "modifyPwd", r -> password(store.find("users", "id", r.param("no")), r.param("password")));
		backend.on("SoqzServlet", "upPwd", r -> password(store.find("users", "mobile", r.param("phone")), r.param("password")));
	}

	private static JsonObject password(JsonObject user, String password) {
		if (user == null || password.isEmpty()) {
			return Store.state("false");
		}
		user.addProperty("password", password);
		return Store.state("true");
	}
}
