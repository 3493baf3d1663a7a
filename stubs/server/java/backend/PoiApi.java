/*
 * The backend replacement's poiOpt.do: the place search the AMap search stand-in asks, over the places held,
 * by keyword (title or address) and city (name or area code, e.g. 0595); page counts from 0 as AMap's does.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class PoiApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("poiOpt", "search", r -> {
			String keyword = r.param("keyword").trim();
			String city = r.param("city").trim();
			List<JsonObject> pois = store.where("pois", p -> !keyword.isEmpty()
					&& (Shops.str(p, "title").contains(keyword) || Shops.str(p, "snippet").contains(keyword))
					&& (city.isEmpty() || city.equals(Shops.str(p, "cityCode")) || Shops.str(p, "city").startsWith(city)
							|| city.startsWith(Shops.str(p, "city"))));
			int size = Math.max(1, r.intParam("pageSize", 20));
			int from = Math.max(0, r.intParam("page", 0)) * size;
			JsonArray list = new JsonArray();
			for (int i = from; i < Math.min(pois.size(), from + size); i++) {
				JsonObject poi = pois.get(i);
				JsonObject view = new JsonObject();
				view.addProperty("title", Shops.str(poi, "title"));
				view.addProperty("snippet", Shops.str(poi, "snippet"));
				view.addProperty("latitude", Shops.number(poi, "latitude"));
				view.addProperty("longitude", Shops.number(poi, "longitude"));
				list.add(view);
			}
			JsonObject answer = Store.state("1");
			answer.add("pois", list);
			return answer;
		});
	}
}
