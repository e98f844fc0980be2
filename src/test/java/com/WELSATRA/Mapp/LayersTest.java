/*
 * Calls GetStoreAPI and CheckLoginAPI directly from a started activity and records each listener
 * callback, then checks the result and its payload.
 */
package com.WELSATRA.Mapp;

import android.app.Activity;

import com.WELSATRA.Mapp.API.CheckLoginAPI;
import com.WELSATRA.Mapp.API.GetStoreAPI;
import com.WELSATRA.Mapp.Model.StoreData;
import com.WELSATRA.Mapp.Utility.Const;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The API layer against the backend stand-in, as the listeners receive its answers. */
public class LayersTest extends AppRunner {

    /**
     * Each entry holds the name, result and object a listener received, in arrival order.
     */
    private final List<Object[]> answers = new ArrayList<>();

    private Object[] answer() {
        // waitFor runs the main looper until the first answer is in.
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storeListHasTheInvitingStores() {
        Activity a = start();
        new GetStoreAPI(a, (name, result, o) -> answers.add(new Object[]{name, result, o})).execute();
        Object[] got = answer();
        assertEquals(Const.API_RESULT.SUCCESS, got[1]);
        List<String> names = new ArrayList<>();
        for (StoreData s : (ArrayList<StoreData>) got[2]) names.add(s.getId() + " " + s.getName());
        assertEquals("[12 Acme Store Andheri, 15 Acme Store Bandra]", names.toString());
    }

    @Test
    public void loginCheckKnowsTheUsersStore() {
        Activity a = start();
        new CheckLoginAPI(a, (name, result, o) -> answers.add(new Object[]{name, result, o}), "9876543211", "12").execute();
        assertEquals(Const.API_RESULT.SUCCESS, answer()[1]);
        // Cleared so that answer() reads the second call's reply, not the first.
        answers.clear();
        new CheckLoginAPI(a, (name, result, o) -> answers.add(new Object[]{name, result, o}), "9876543211", "15").execute();
        Object[] got = answer();
        // Mobile 9876543211 passes for store 12 but fails for 15, with the server's message as the
        // payload.
        assertEquals(Const.API_RESULT.FAIL, got[1]);
        assertEquals("You are not invited for this store", got[2]);
    }
}
