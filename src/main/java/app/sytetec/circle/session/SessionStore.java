/*
 * Keeps session data in static fields backed by the Paper default book, so values outlive a
 * restart and are shared across the whole process. Each setter updates its field and writes the
 * same value under its key. Each getter returns the field and reads from storage only when the
 * field looks unloaded: null, an empty list, or a zero charge. Printer settings get a default
 * written on the first read when nothing is stored, and clear() resets the in-memory values and
 * destroys the book.
 */
package app.sytetec.circle.session;

import app.sytetec.circle.models.CatalogData.Category;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.circle.models.LoginData.LoginResponse;
import app.sytetec.circle.models.OrdersData.Order;
import app.sytetec.retrofit.model.FreshCatalogModel;
import app.sytetec.utils.DefaultLocation;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Saves the current session values
 */

public class SessionStore {
	/**
	 * The fields are public, so code that assigns them directly skips the storage write that the
	 * setters perform.
	 */
	public static String accessToken;
	public static String secondaryText;
	public static LoginResponse loginResponse;
	public static ArrayList<ChargeData> chargeDataList = new ArrayList<>();
	public static double charge = 0;
	public static ArrayList<Order> takeAwayOrders = new ArrayList<>();
	public static ArrayList<Order> dineInOrders = new ArrayList<>();
	public static ArrayList<Order> deliveryOrders = new ArrayList<>();
	public static ArrayList<String> catalogTabs = new ArrayList<>();
	/**
	 * Collections.emptyList() cannot be added to, so categories must be replaced through
	 * setCatalogCategories rather than appended.
	 */
	public static List<Category> catalogCategories = Collections.emptyList();
	public static ArrayList<FreshCatalogModel.Order> freshCatalogOrders = new ArrayList<>();

	/**
	 * Null means not yet read from storage, and getReceiptSize and getPrinterConnectionType fill
	 * these lazily.
	 */
	public static String receiptSize = null;
	public static String printerConnectionType = null;

	public static String getReceiptSize() {
		// On the first call with nothing stored, the setter writes the string form of THREE_INCH
		// and the value is then read back. This persists the default, so later reads find it in
		// storage.
		if (receiptSize == null) {
			receiptSize = Paper.book().read("radio_off.android.baseapp.constant.PAPER_RECEIPT_SIZE");
			if (receiptSize == null) {
				setReceiptSize(DefaultLocation.PrinterSize.THREE_INCH.toString());
				receiptSize = Paper.book().read("radio_off.android.baseapp.constant.PAPER_RECEIPT_SIZE");
			}
		}

		return receiptSize;
	}

	public static void setReceiptSize(String receiptSize) {
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_RECEIPT_SIZE", receiptSize);
		SessionStore.receiptSize = receiptSize;
	}

	public static String getPrinterConnectionType() {
		if (printerConnectionType == null) {
			printerConnectionType = Paper.book().read("radio_off.android.baseapp.constant.PAPER_PRINTER_CONNECTION_TYPE");
			if (printerConnectionType == null) {
				// Follows the same lazy-default pattern as getReceiptSize, with BLUETOOTH as the
				// default connection type.
				setPrinterConnectionType(DefaultLocation.ConnectionType.BLUETOOTH.toString());
				printerConnectionType = Paper.book().read("radio_off.android.baseapp.constant.PAPER_PRINTER_CONNECTION_TYPE");
			}
		}

		return printerConnectionType;
	}

	public static void setPrinterConnectionType(String printerConnectionType) {
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_PRINTER_CONNECTION_TYPE", printerConnectionType);
		SessionStore.printerConnectionType = printerConnectionType;
	}

	public static String getAccessToken() {
		if (accessToken == null) {
			// Reading with an empty default leaves the field non-null after the first call, so
			// storage is read once until clear() sets it to null again.
			accessToken = Paper.book().read("radio_off.android.baseapp.constant.PAPER_ACCESS_TOKEN", "");
		}
		return accessToken;
	}

	public static void setAccessToken(String accessToken) {
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_ACCESS_TOKEN", accessToken);
		SessionStore.accessToken = accessToken;
	}

	/**
	 * The lists are replaced with new empty ones rather than cleared in place, so any list already
	 * returned by a getter keeps its old contents. Destroying the book removes every stored key,
	 * so getters fall back to their read defaults afterwards.
	 */
	public static void clear() {
		accessToken = null;
		secondaryText = null;
		loginResponse = null;

		chargeDataList = new ArrayList<>();
		charge = 0;

		catalogTabs = new ArrayList<>();

		takeAwayOrders = new ArrayList<>();
		dineInOrders = new ArrayList<>();
		deliveryOrders = new ArrayList<>();

		catalogCategories = Collections.emptyList();
		freshCatalogOrders = new ArrayList<>();

		Paper.book().destroy();
	}

	public static LoginResponse getLoginResponse() {
		if (loginResponse == null) {
			// The null default means this returns null until setLoginResponse has stored a
			// response.
			loginResponse = Paper.book().read("radio_off.android.baseapp.constant.PAPER_LOGIN_RESPONSE", null);
		}
		return loginResponse;
	}

	public static void setLoginResponse(LoginResponse loginData) {
		SessionStore.loginResponse = loginData;
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_LOGIN_RESPONSE", loginData);
	}

	/**
	 * Maps each business control's id to its status, and when a control id repeats, the later
	 * entry's status wins. Each step dereferences the login response, its data and its control
	 * list, so all of them must be present.
	 */
	public static HashMap<Integer, Integer> getBusinessControlStatuses() {
		HashMap<Integer, Integer> hashMap = new HashMap<>();
		for (int i = 0; i < getLoginResponse().getData().getBusinessControls().size(); i++) {
			hashMap.put(getLoginResponse().getData().getBusinessControls().get(i).getControlId(), getLoginResponse().getData().getBusinessControls().get(i).getStatus()
			);
		}
		return hashMap;
	}

	public static void setChargeDataList(ArrayList<ChargeData> chargeDataList) {
		SessionStore.chargeDataList = chargeDataList;
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_CHARGE_DATA_LIST", chargeDataList);
	}

	/**
	 * An empty list counts as not loaded, so a list that was set empty is read from storage again
	 * on every call. The three order lists and freshCatalogOrders behave the same way.
	 */
	public static ArrayList<ChargeData> getChargeDataList() {
		if (chargeDataList.isEmpty())
			chargeDataList = Paper.book().read("radio_off.android.baseapp.constant.PAPER_CHARGE_DATA_LIST", new ArrayList<>());

		return chargeDataList;
	}

	public static void setTakeAwayOrders(ArrayList<Order> takeAwayOrders) {
		SessionStore.takeAwayOrders = takeAwayOrders;
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_TAKE_AWAY_LIST", takeAwayOrders);
	}

	public static ArrayList<Order> getTakeAwayOrders() {
		if (takeAwayOrders.isEmpty())
			takeAwayOrders = Paper.book().read("radio_off.android.baseapp.constant.PAPER_TAKE_AWAY_LIST", new ArrayList<>());

		return takeAwayOrders;
	}

	public static void setDineInOrders(ArrayList<Order> dineInOrders) {
		SessionStore.dineInOrders = dineInOrders;
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_DINE_IN_LIST", dineInOrders);
	}

	public static ArrayList<Order> getDineInOrders() {
		if (dineInOrders.isEmpty())
			dineInOrders = Paper.book().read("radio_off.android.baseapp.constant.PAPER_DINE_IN_LIST", new ArrayList<>());

		return dineInOrders;
	}

	public static void setDeliveryOrders(ArrayList<Order> deliveryOrders) {
		SessionStore.deliveryOrders = deliveryOrders;
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_DELIVERY_LIST", deliveryOrders);
	}

	public static ArrayList<Order> getDeliveryOrders() {
		if (deliveryOrders.isEmpty())
			deliveryOrders = Paper.book().read("radio_off.android.baseapp.constant.PAPER_DELIVERY_LIST", new ArrayList<>());

		return deliveryOrders;
	}

	/**
	 * A charge of exactly 0 counts as not loaded, so a stored 0.0 is read again on every call.
	 */
	public static double getCharge() {
		if (charge == 0)
			charge = Paper.book().read("radio_off.android.baseapp.constant.PAPER_CHARGE", 0.0);

		return charge;
	}

	public static void setCharge(double charge) {
		SessionStore.charge = charge;
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_CHARGE", charge);
	}

	public static void setCatalogTabs(ArrayList<String> catalogTabs) {
		SessionStore.catalogTabs = catalogTabs;
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_CATALOG_TAB_LIST", catalogTabs);
	}

	public static void setCatalogCategories(List<Category> catalogCategories) {
		SessionStore.catalogCategories = catalogCategories;
		Paper.book().write("radio_off.android.baseapp.constant.PAPER_CATALOG_CATEGORY_LIST", catalogCategories);
	}

	public static void setFreshCatalogOrders(ArrayList<FreshCatalogModel.Order> freshCatalogOrders) {
		SessionStore.freshCatalogOrders = freshCatalogOrders;
		Paper.book().write("radio_off.android.baseapp.constant.FRESH_PAPER_CATALOG", freshCatalogOrders);
	}

	public static ArrayList<FreshCatalogModel.Order> getFreshCatalogOrders() {
		if (freshCatalogOrders.isEmpty()) {
			freshCatalogOrders = Paper.book().read("radio_off.android.baseapp.constant.FRESH_PAPER_CATALOG", new ArrayList());
		}

		return freshCatalogOrders;
	}
}
