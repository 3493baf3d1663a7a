/*
 * The backend replacement's orderOpt.do: placing an order (its lines arrive as raw JSON in the query), the
 * user's service and takeout orders (newest first, paged), an order's detail, and the user cancelling.
 * orderType: 0 pending, 1/2 accepted, 3 closed by the user (6/7 by the shop), 4 done, 5 rated,
 * 8 awaiting online payment (sent by the app when paying online).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class OrderApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("orderOpt", "add", r -> {
			String mobile = r.param("mobile");
			if (mobile.isEmpty() || store.find("users", "mobile", mobile) == null) {
				return Store.state("0", "请先登录");
			}
			JsonObject company = Shops.company(store, r.param("companyId"));
			if (company == null) {
				return Store.state("0", "店铺不存在");
			}
			if (Shops.integer(company, "certificationState") == 3) {
				return Store.state("0", "店铺休息中");
			}
			JsonObject address = store.find("addresses", "id", r.param("userAddressListId"));
			if (address == null || !mobile.equals(Shops.str(address, "mobile"))) {
				return Store.state("0", "请填写地址");
			}
			JsonArray lines = new JsonArray();
			double sum = 0;
			try {
				for (JsonElement item : JsonParser.parseString(r.param("orderDetailList")).getAsJsonArray()) {
					JsonObject line = item.getAsJsonObject();
					JsonObject commodity = Shops.commodity(store, line.get("commodityId").getAsString());
					int num = line.get("num").getAsInt();
					if (commodity == null || Shops.integer(commodity, "companyId") != Shops.integer(company, "id") || num < 1) {
						return Store.state("0", "商品不存在");
					}
					if (Shops.integer(commodity, "commodityState") != 1) {
						return Store.state("0", Shops.str(commodity, "title") + "已下架");
					}
					double price = line.has("price") ? line.get("price").getAsDouble() : Shops.number(commodity, "nowPrice");
					JsonObject stored = new JsonObject();
					stored.addProperty("commodityId", Shops.integer(commodity, "id"));
					stored.addProperty("num", num);
					stored.addProperty("price", Shops.plain(price));
					lines.add(stored);
					sum += price * num;
				}
			} catch (RuntimeException e) {
				return Store.state("0", "订单内容有误");
			}
			if (lines.size() == 0) {
				return Store.state("0", "订单内容为空");
			}
			double total;
			try {
				total = Double.parseDouble(r.param("Totle").replace("￥", "").trim());
			} catch (NumberFormatException e) {
				total = sum;
			}
			String now = Shops.now();
			JsonObject order = new JsonObject();
			order.addProperty("mobile", mobile);
			order.addProperty("companyId", Shops.integer(company, "id"));
			order.addProperty("userAddressListId", Shops.integer(address, "id"));
			order.addProperty("username", Shops.str(address, "userName"));
			order.addProperty("phone", Shops.str(address, "mobile2"));
			order.addProperty("address", Shops.str(address, "address"));
			order.addProperty("message", r.param("message"));
			order.addProperty("beginTime", now);
			order.addProperty("finalTime", finalTime(r.param("finalTime"), now));
			order.addProperty("payType", r.intParam("payType", 1));
			order.addProperty("totle", Shops.plain(total));
			order.addProperty("orderType", r.intParam("orderType", 0) == 8 ? 8 : 0);
			order.addProperty("byCompany", false);
			order.addProperty("reason", "");
			order.add("lines", lines);
			store.insert("orders", order);
			String orderNum = now.replaceAll("\\D", "") + String.format("%04d", Shops.integer(order, "id") % 10000);
			order.addProperty("orderNum", orderNum);
			for (JsonElement line : lines) { // monthly sales grow
				JsonObject commodity = Shops.commodity(store, line.getAsJsonObject().get("commodityId").getAsInt());
				commodity.addProperty("num", Shops.integer(commodity, "num") + line.getAsJsonObject().get("num").getAsInt());
			}
			JsonObject answer = Store.state("1", "下单成功");
			answer.addProperty("orderNum", orderNum);
			return answer;
		});
		backend.on("orderOpt", "getFuwuOrderList", r -> list(store, r, 1));
		backend.on("orderOpt", "getWaimaiOrderList", r -> list(store, r, 0));
		backend.on("orderOpt", "getOrderDetail", r -> {
			JsonObject order = own(store, r);
			if (order == null) {
				return Store.state("0", "订单不存在");
			}
			JsonObject company = Shops.company(store, Shops.integer(order, "companyId"));
			JsonObject answer = Store.state("1");
			answer.addProperty("orderId", Shops.integer(order, "id"));
			answer.addProperty("orderNum", Shops.str(order, "orderNum"));
			answer.addProperty("orderType", Shops.integer(order, "orderType"));
			answer.addProperty("byCompany", order.get("byCompany").getAsBoolean());
			answer.addProperty("isByCompany", order.get("byCompany").getAsBoolean());
			answer.addProperty("reason", Shops.str(order, "reason"));
			answer.addProperty("beginTime", Shops.str(order, "beginTime"));
			answer.addProperty("finalTime", Shops.str(order, "finalTime"));
			answer.addProperty("message", Shops.str(order, "message"));
			answer.addProperty("username", Shops.str(order, "username"));
			answer.addProperty("userName", Shops.str(order, "username"));
			answer.addProperty("mobile", Shops.str(order, "phone"));
			answer.addProperty("address", Shops.str(order, "address"));
			answer.addProperty("totle", Shops.plain(Shops.number(order, "totle")));
			answer.addProperty("payType", Shops.integer(order, "payType"));
			answer.addProperty("companyId", Shops.integer(company, "id"));
			answer.addProperty("companyName", Shops.str(company, "companyName"));
			answer.addProperty("companyPic", Shops.str(company, "companyPic"));
			answer.addProperty("telphone", Shops.str(company, "telphone"));
			answer.addProperty("isService", Shops.integer(company, "isService"));
			answer.add("orderDetailList", lines(store, order));
			return answer;
		});
		backend.on("orderOpt", "setOrderType", r -> {
			JsonObject order = own(store, r);
			if (order == null) {
				return Store.state("0", "订单不存在");
			}
			if (r.intParam("orderType", -1) != 3 || Shops.integer(order, "orderType") != 0) {
				return Store.state("0", "订单不能取消");
			}
			order.addProperty("orderType", 3);
			order.addProperty("reason", r.param("reason"));
			order.addProperty("byCompany", "1".equals(r.param("isByCompany")));
			return Store.state("1", "订单取消成功");
		});
	}

	/** The order orderId of the requesting user, or null. */
	private static JsonObject own(Store store, Backend.Request r) {
		JsonObject order = store.find("orders", "id", r.param("orderId"));
		return order != null && !r.param("mobile").isEmpty() && r.param("mobile").equals(Shops.str(order, "mobile")) ? order : null;
	}

	/** "2016-1-5 9:30" → "2016-01-05 09:30:00"; unreadable → fallback. */
	private static String finalTime(String text, String fallback) {
		for (String pattern : new String[] { "yyyy-M-d H:mm:ss", "yyyy-M-d H:mm" }) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			try {
				Date date = format.parse(text.trim());
				return new SimpleDateFormat(Shops.TIME).format(date);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return fallback;
	}

	private static JsonObject list(Store store, Backend.Request r, int isService) {
		String mobile = r.param("mobile");
		List<JsonObject> orders = store.where("orders", o -> !mobile.isEmpty() && mobile.equals(Shops.str(o, "mobile"))
				&& Shops.company(store, Shops.integer(o, "companyId")) != null
				&& Shops.integer(Shops.company(store, Shops.integer(o, "companyId")), "isService") == isService);
		orders.sort((a, b) -> {
			int byTime = Shops.str(b, "beginTime").compareTo(Shops.str(a, "beginTime"));
			return byTime != 0 ? byTime : Shops.integer(b, "id") - Shops.integer(a, "id");
		});
		JsonArray list = new JsonArray();
		for (JsonObject order : Shops.page(orders, r)) {
			JsonObject company = Shops.company(store, Shops.integer(order, "companyId"));
			JsonObject view = new JsonObject();
			view.addProperty("orderId", Shops.str(order, "id"));
			view.addProperty("orderNum", Shops.str(order, "orderNum"));
			view.addProperty("orderType", Shops.str(order, "orderType"));
			view.addProperty("payType", Shops.integer(order, "payType"));
			view.addProperty("totle", Shops.text(Shops.number(order, "totle")));
			view.addProperty("beginTime", Shops.str(order, "beginTime"));
			view.addProperty("finalTime", Shops.str(order, "finalTime"));
			view.addProperty("companyId", Shops.integer(company, "id"));
			view.addProperty("companyName", Shops.str(company, "companyName"));
			view.addProperty("companyPic", Shops.str(company, "companyPic"));
			view.add("orderDetailList", lines(store, order));
			list.add(view);
		}
		JsonObject answer = Store.state("1");
		answer.add("orderList", list);
		return answer;
	}

	/** The order's lines with their commodity's title and picture. */
	private static JsonArray lines(Store store, JsonObject order) {
		JsonArray lines = new JsonArray();
		for (JsonElement item : order.getAsJsonArray("lines")) {
			JsonObject line = item.getAsJsonObject();
			JsonObject commodity = Shops.commodity(store, line.get("commodityId").getAsInt());
			JsonObject view = new JsonObject();
			view.addProperty("commodityId", line.get("commodityId").getAsInt());
			view.addProperty("title", commodity == null ? "" : Shops.str(commodity, "title"));
			view.addProperty("num", line.get("num").getAsInt());
			view.addProperty("price", Shops.plain(line.get("price").getAsDouble()));
			view.addProperty("nowPrice", Shops.plain(line.get("price").getAsDouble()));
			view.addProperty("Pic1", commodity == null ? "" : Shops.str(commodity, "Pic1"));
			view.addProperty("pic1", commodity == null ? "" : Shops.str(commodity, "Pic1"));
			lines.add(view);
		}
		return lines;
	}
}
