package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Stand-in for the speech SDK's recognition dialog (outside code that no registry serves).
 * The spoken phrase is typed into its text field; OK hands the listener the phrase as one
 * result, then a(null) to say recognition has ended.
 */
public class b extends Dialog implements View.OnClickListener {
	private final EditText phrase;
	private c listener;

	public b(Context context, String params) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		phrase = new EditText(context);
		Button ok = new Button(context);
		ok.setText("OK");
		ok.setOnClickListener(this);
		layout.addView(phrase);
		layout.addView(ok);
		setContentView(layout);
	}

	/** Sets the listener that gets the results. */
	public void a(c listener) {
		this.listener = listener;
	}

	/** Sets the recognition grammar; the stand-in takes any phrase. */
	public void a(String grammar) {
	}

	/** Sets the sample rate; the stand-in has no audio. */
	public void a(com.iflytek.d.c rate) {
	}

	@Override
	public void onClick(View v) {
		dismiss();
		ArrayList<com.iflytek.d.a> results = new ArrayList<com.iflytek.d.a>();
		com.iflytek.d.a result = new com.iflytek.d.a();
		result.a = phrase.getText().toString();
		results.add(result);
		phrase.setText("");
		listener.a(results);
		listener.a((com.iflytek.d.d) null);
	}
}
