package com.renbevia.common.documents.entitiy;

import com.renbevia.common.utils.ConfigUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups documents by type: one list for each type of the config's docTypeArray, in that order,
 * so the list of type id n is at index n - 1 and a type without documents has an empty list.
 */
public class SortedUserDocuments {

    public List<ArrayList<UserDocument>> sort(List<UserDocument> userDocumentList) {
        List<ArrayList<UserDocument>> sorted = new ArrayList<>();
        try {
            int typeCount = ConfigUtils.getInstance().getMainJson().getJSONArray("docTypeArray").length();
            for (int i = 0; i < typeCount; i++) {
                sorted.add(new ArrayList<>());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (UserDocument userDocument : userDocumentList) {
            sorted.get(userDocument.getType() - 1).add(userDocument);
        }
        return sorted;
    }
}
