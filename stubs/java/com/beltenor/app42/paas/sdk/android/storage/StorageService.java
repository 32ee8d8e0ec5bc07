// Stand-in for the cloud SDK: JSON documents kept per (db, collection) in a shared in-memory store.
package com.beltenor.app42.paas.sdk.android.storage;

import com.beltenor.app42.paas.sdk.android.App42Exception;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageService {
	private static final Map<String, List<String>> COLLECTIONS = new HashMap<>();

	/** Keeps the document and returns a Storage holding just it. */
	public Storage insertJSONDocument(String dbName, String collectionName, String json) {
		if (json == null) {
			throw new App42Exception("The document is not a JSON object");
		}
		try {
			new JSONObject(json);
		} catch (JSONException e) {
			throw new App42Exception("The document is not a JSON object: " + e.getMessage());
		}
		synchronized (COLLECTIONS) {
			COLLECTIONS.computeIfAbsent(key(dbName, collectionName), k -> new ArrayList<>()).add(json);
		}
		ArrayList<Storage.JSONDocument> docs = new ArrayList<>();
		docs.add(new Storage.JSONDocument(json));
		return new Storage(docs);
	}

	/** Returns every kept document of the collection in insertion order. */
	public Storage findAllDocuments(String dbName, String collectionName) {
		ArrayList<Storage.JSONDocument> docs = new ArrayList<>();
		synchronized (COLLECTIONS) {
			List<String> kept = COLLECTIONS.get(key(dbName, collectionName));
			if (kept != null) {
				for (String json : kept) {
					docs.add(new Storage.JSONDocument(json));
				}
			}
		}
		if (docs.isEmpty()) {
			throw new App42Exception("No documents in " + dbName + "/" + collectionName);
		}
		return new Storage(docs);
	}

	private static String key(String dbName, String collectionName) {
		return dbName + '\u0000' + collectionName;
	}
}
