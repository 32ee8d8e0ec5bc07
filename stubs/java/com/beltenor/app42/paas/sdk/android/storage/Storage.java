// Stand-in for the cloud SDK: the documents a storage call returns.
package com.beltenor.app42.paas.sdk.android.storage;

import java.util.ArrayList;

public class Storage {
	private final ArrayList<JSONDocument> jsonDocList;

	Storage(ArrayList<JSONDocument> jsonDocList) {
		this.jsonDocList = jsonDocList;
	}

	public ArrayList<JSONDocument> getJsonDocList() {
		return jsonDocList;
	}

	public static class JSONDocument {
		private final String jsonDoc;

		JSONDocument(String jsonDoc) {
			this.jsonDoc = jsonDoc;
		}

		public String getJsonDoc() {
			return jsonDoc;
		}
	}
}
