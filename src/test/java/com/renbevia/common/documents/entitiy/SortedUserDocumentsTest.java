/*
 * Checks that SortedUserDocuments.sort puts documents into one list per configured type, at index
 * type minus one. Order inside each list follows the input, types with no documents get empty
 * lists, and an empty input still yields all four lists.
 */
package com.renbevia.common.documents.entitiy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortedUserDocumentsTest {

    @Test
    public void oneListPerConfigTypeAtTypeIdMinusOneEmptyOnesToo() {
        // bill and bank, both type 4, land at index 3 in input order; passport, type 1, lands at
        // index 0.
        List<ArrayList<UserDocument>> sorted = new SortedUserDocuments().sort(Arrays.asList(document("bill", 4), document("passport", 1), document("bank", 4)));
        assertEquals(4, sorted.size());
        assertEquals("passport", sorted.get(0).get(0).getName());
        assertEquals(0, sorted.get(1).size());
        assertEquals(0, sorted.get(2).size());
        assertEquals("bill", sorted.get(3).get(0).getName());
        assertEquals("bank", sorted.get(3).get(1).getName());
        // An empty input still gives four lists, so the count follows the configured types rather
        // than the documents.
        assertEquals(4, new SortedUserDocuments().sort(new ArrayList<>()).size());
    }

    private static UserDocument document(String name, int type) {
        UserDocument document = new UserDocument();
        document.setName(name);
        document.setType(type);
        return document;
    }
}
