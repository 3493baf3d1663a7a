/*
 * The backend replacement's advOpt.do: the adverts, newest first, each linking to a page it serves.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class AdvApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("advOpt", "getList", r -> {
			List<JsonObject> adverts = store.where("adverts", a -> true);
			adverts.sort((a, b) -> Shops.str(b, "pubTime").compareTo(Shops.str(a, "pubTime")));
			JsonArray list = new JsonArray();
			for (JsonObject advert : adverts) {
				JsonObject view = new JsonObject();
				view.addProperty("advertId", Shops.integer(advert, "id"));
				view.addProperty("advName", Shops.str(advert, "advName"));
				view.addProperty("advPic", Shops.str(advert, "advPic"));
				view.addProperty("advContent", Shops.str(advert, "advContent"));
				view.addProperty("pubTime", Shops.str(advert, "pubTime"));
				String link = Shops.str(advert, "link");
				view.addProperty("linkAddress", link.startsWith("/") ? backend.base() + link : link);
				list.add(view);
			}
			JsonObject answer = Store.state("1");
			answer.add("advList", list);
			return answer;
		});
	}
}
