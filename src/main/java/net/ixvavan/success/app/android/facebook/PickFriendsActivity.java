/*
 * Shows the active Facebook session's friends by name and returns the one that is tapped. The
 * friends are fetched with an asynchronous Graph request. Its callback fills the ListView and
 * wires a tap handler that maps the row position back to the fetched user list.
 */
package net.ixvavan.success.app.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.android.R;

/**
 * Lists the user's Facebook friends. Tapping one returns its id and name under PICKED_FRIEND_ID and
 * PICKED_FRIEND_NAME; a failed friends request closes the picker without a result.
 */
public class PickFriendsActivity extends Activity {

    /**
     * The extra key for the title-bar flag; when the extra is missing, the title bar is shown,
     * because the default read in onCreate is true.
     */
    private static final String SHOW_TITLE_BAR = "SHOW_TITLE_BAR";

    /**
     * The picker always lists the session user's friends and returns one, so only showTitleBar is
     * passed on.
     */
    public static void populateParameters(Intent intent, String userId, boolean multiSelect, boolean showTitleBar) {
        intent.putExtra(SHOW_TITLE_BAR, showTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this check
        // must stay ahead of it.
        if (!getIntent().getBooleanExtra(SHOW_TITLE_BAR, true)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.pick_friends_activity);
        // The list is looked up once here and captured by the callbacks below.
        final ListView friendList = (ListView) findViewById(R.id.friend_picker_fragment);

        // The list stays empty until the response arrives.
        Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
            @Override
            public void onCompleted(final List<GraphUser> users, final Response response) {
                // A null list means the request failed. The activity finishes without calling
                // setResult, so the caller gets RESULT_CANCELED.
                if (users == null) {
                    finish();
                    return;
                }
                // Names are added in the same order as users, so a row position indexes the user
                // directly; for example, tapping the third row (position 2) returns users.get(2).
                List<String> names = new ArrayList<String>();
                for (GraphUser user : users) {
                    names.add(user.getName());
                }
                friendList.setAdapter(new ArrayAdapter<String>(PickFriendsActivity.this, android.R.layout.simple_list_item_1, names));
                friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GraphUser friend = users.get(position);
                        // The result keys are constants of AndroidFacebookService, which reads
                        // them back.
                        setResult(RESULT_OK, new Intent().putExtra(AndroidFacebookService.PICKED_FRIEND_ID, friend.getId())
                                .putExtra(AndroidFacebookService.PICKED_FRIEND_NAME, friend.getName()));
                        finish();
                    }
                });
            }
        }).executeAsync();
    }
}
