/*
 * Sets up the library, then fetches the url from the launch intent on a background thread. The
 * answer comes back through the event bus and is appended to the view on the main thread. The view
 * also shows eth0's address, and picker results are passed on to the library.
 */
package com.android.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.common.EventBus;
import com.android.common.SdkLog;
import com.android.common.utils.CommonInit;
import com.android.common.utils.OpenFileManagerUtils;
import com.android.common.utils.special.Eth0Controller;
import com.android.network.Request;

/**
 * What an app does with the library: fetches the "url" extra and shows the answer, shows eth0's
 * address, and opens the file picker on a click.
 */
public class ExampleActivity extends Activity implements EventBus.EventListener {

    private static final int EVENT_RESPONSE = 1;

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before this activity resumes, so the lifecycle callback tracks it as the activity
        // in front when the picker is opened.
        CommonInit.init(this);
        SdkLog.setDebug(this);

        textView = new TextView(this);
        textView.setText("eth0: " + Eth0Controller.getMac());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenFileManagerUtils.openFileManager(OpenFileManagerUtils.FILE_TYPE_ALL);
            }
        });
        setContentView(textView);

        // Registers before the request thread starts, so an answer cannot be sent before this
        // listener is in place.
        EventBus.bus().register(this, EVENT_RESPONSE);
        // run blocks until the answer arrives, so it gets its own thread. onSuccess then runs off
        // the main thread and hands the text to the bus instead of touching the view.
        new Thread(new Request(getIntent().getStringExtra("url")) {
            @Override
            public void onSuccess(String result) {
                EventBus.bus().sendEvent(EVENT_RESPONSE, result);
            }
        }).start();
    }

    @Override
    public void onReceiveEvent(int event, Object... parameters) {
        // parameters[0] is the answer string passed to sendEvent above.
        textView.append("\n" + parameters[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result; selectFileResult returns false for codes that are not its own,
        // and that value is ignored here.
        OpenFileManagerUtils.selectFileResult(this, requestCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops answers that arrive after destroy from reaching this activity's
        // view.
        EventBus.bus().unregister(this);
        super.onDestroy();
    }
}
