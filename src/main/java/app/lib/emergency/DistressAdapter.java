/*
 * Renders BeOnDistress items as list rows, reusing ArrayAdapter's view and then filling in the
 * name, icon and acknowledge button. The button is shown only for records the user may clear, and
 * tapping it asks RequestProxy to clear that record's emergency.
 */
package app.lib.emergency;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.lib.requests.RequestProxy;
import app.lib.user.EndUserSession;

import com.bridenia.rf.beonptt.android.ui.R;

public class DistressAdapter extends ArrayAdapter<BeOnDistress>
{
    final String LOCAL_EMERGENCY_GROUP_NAME = "Self";

    public DistressAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The super call inflates or reuses a row from the constructor's resource, so that layout
        // must contain emName, emButton and emIcon.
        View crtView = super.getView(position, convertView, parent);

        if (crtView != null) {

            BeOnDistress crDistress = getItem(position);

            TextView name = crtView.findViewById(R.id.emName);
            Button ack = crtView.findViewById(R.id.emButton);
            ImageView icon = crtView.findViewById(R.id.emIcon);

            name.setText(crDistress.getDistressTitle());
            //Individual Emergency
            if (null != crDistress.getDistressTitle() && crDistress.getDistressTitle().equals(LOCAL_EMERGENCY_GROUP_NAME))
                icon.setImageResource(R.drawable.individual_emergency);
            else
                icon.setImageResource(R.drawable.emergency_grp);

            if (crDistress.canClearDistress()) {
                // The record travels on the button's tag, so the listener reads whichever record
                // the recycled row holds at click time.
                ack.setTag(crDistress);
                ack.setVisibility(View.VISIBLE);
                ack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        BeOnDistress distressToClear = (BeOnDistress)((Button)view).getTag();

                        // A local distress first clears the registered user's emergency, then
                        // clears its own entity, as every record does.
                        if (distressToClear.isLocalDistress()) {
                            RequestProxy.clearEmergency(EndUserSession.registeredUser());
                        }
                        RequestProxy.clearEmergency(distressToClear.getEntity());
                    }
                });
            }
            else
            {
                // Clearing the tag stops a recycled row from carrying a stale record; INVISIBLE
                // keeps the button's space in the layout.
                ack.setTag(null);
                ack.setVisibility(View.INVISIBLE);
            }

            crtView.setBackgroundColor(Color.BLACK);
        }

        return  crtView;
    }
}
