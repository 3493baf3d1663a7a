/*
 * The backend replacement's userAddressListOpt.do: a user's delivery and service addresses, one of them the
 * default. The recipient's phone comes in as mobile2 and goes out as mobile (mobile is the owner).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class AddressApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("userAddressListOpt", "getList", r -> {
			if (r.param("mobile").isEmpty()) {
				return Store.state("0", "请先登录");
			}
			List<JsonObject> rows = addresses(store, r.param("mobile"));
			rows.sort((a, b) -> Shops.str(b, "isDefault").compareTo(Shops.str(a, "isDefault")));
			JsonArray list = new JsonArray();
			for (JsonObject row : rows) {
				list.add(view(row));
			}
			JsonObject answer = Store.state("1", "");
			answer.add("addressList", list);
			return answer;
		});
		backend.on("userAddressListOpt", "add", r -> {
			String problem = problem(store, r);
			if (problem != null) {
				return Store.state("0", problem);
			}
			JsonObject row = new JsonObject();
			row.addProperty("mobile", r.param("mobile"));
			fill(row, r);
			store.insert("addresses", row);
			makeDefault(store, row);
			return Store.state("1", "添加成功");
		});
		backend.on("userAddressListOpt", "mdfy", r -> {
			JsonObject row = own(store, r);
			String problem = row == null ? "地址不存在" : problem(store, r);
			if (problem != null) {
				return Store.state("0", problem);
			}
			fill(row, r);
			makeDefault(store, row);
			return Store.state("1", "修改成功");
		});
		backend.on("userAddressListOpt", "del", r -> {
			JsonObject row = own(store, r);
			if (row == null) {
				return Store.state("0", "地址不存在");
			}
			store.table("addresses").remove(row);
			List<JsonObject> rest = addresses(store, r.param("mobile"));
			if ("1".equals(Shops.str(row, "isDefault")) && !rest.isEmpty()) {
				makeDefault(store, rest.get(rest.size() - 1)); // the newest one left
			}
			return Store.state("1", "删除成功");
		});
		backend.on("userAddressListOpt", "setDefault", r -> {
			JsonObject row = own(store, r);
			if (row == null) {
				return Store.state("0", "地址不存在");
			}
			makeDefault(store, row);
			return Store.state("1");
		});
		backend.on("userAddressListOpt", "getDefault", r -> {
			for (JsonObject row : addresses(store, r.param("mobile"))) {
				if ("1".equals(Shops.str(row, "isDefault"))) {
					JsonObject answer = view(row);
					answer.addProperty("state", "1");
					return answer;
				}
			}
			return Store.state("0", "没有默认地址");
		});
	}

	static List<JsonObject> addresses(Store store, String mobile) {
		return store.where("addresses", a -> !mobile.isEmpty() && mobile.equals(Shops.str(a, "mobile")));
	}

	/** The address userAddressId of the requesting user, or null. */
	private static JsonObject own(Store store, Backend.Request r) {
		JsonObject row = store.find("addresses", "id", r.param("userAddressId"));
		return row != null && !r.param("mobile").isEmpty() && r.param("mobile").equals(Shops.str(row, "mobile")) ? row : null;
	}

	private static String problem(Store store, Backend.Request r) {
		if (store.find("users", "mobile", r.param("mobile")) == null) {
			return "请先登录";
		}
		if (r.param("userName").trim().isEmpty() || r.param("address").trim().isEmpty()) {
			return "请填写联系人和地址";
		}
		if (!r.param("mobile2").trim().matches("1\\d{10}")) {
			return "手机号码格式不对";
		}
		return null;
	}

	private static void fill(JsonObject row, Backend.Request r) {
		row.addProperty("userName", r.param("userName").trim());
		row.addProperty("mobile2", r.param("mobile2").trim());
		row.addProperty("address", r.param("address").trim());
	}

	/** Makes the row its owner's only default address. */
	private static void makeDefault(Store store, JsonObject row) {
		for (JsonObject other : addresses(store, Shops.str(row, "mobile"))) {
			other.addProperty("isDefault", other == row ? "1" : "0");
		}
	}

	/** An address as the app reads it (AddressBean). */
	static JsonObject view(JsonObject row) {
		JsonObject view = new JsonObject();
		view.addProperty("userAddressId", Shops.str(row, "id"));
		view.addProperty("userName", Shops.str(row, "userName"));
		view.addProperty("mobile", Shops.str(row, "mobile2"));
		view.addProperty("address", Shops.str(row, "address"));
		view.addProperty("isDefault", Shops.str(row, "isDefault"));
		return view;
	}
}
