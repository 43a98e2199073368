/*
 * Shows a dialog with a title, a message and up to two buttons, hiding each part whose text is
 * empty. The constructor only stores the texts; onCreate sets up the window and layout, then
 * bindContent copies the texts into the views. Button clicks go to the ConfirmationListener, which
 * must dismiss the dialog itself; without a listener, any click just dismisses.
 */
package com.pribevel.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pribevel.emojiquiz2.R;

import java.util.Objects;

public class ConfirmationDialog extends Dialog implements View.OnClickListener {

  private String title;
  private String message;
  private String positiveText;
  private String negativeText;

  private ConfirmationListener listener;

  private Spannable spannableMessage = null;
  private int endIconRes = 0;


  public ConfirmationDialog(
      Context context,
      String title,
      String message,
      String positiveText,
      String negativeText
  ) {
    super(context);
    this.title = title;
    this.message = message;
    this.positiveText = positiveText;
    this.negativeText = negativeText;
  }

  private void bindContent() {
    TextView tvTitle = findViewById(R.id.tv_title);
    TextView tvMessage = findViewById(R.id.tv_message);
    TextView tvPositive = findViewById(R.id.tv_positive);
    TextView tvNegative = findViewById(R.id.tv_negative);
    CardView cvPositive = findViewById(R.id.cv_positive);
    CardView cvNegative = findViewById(R.id.cv_negative);

    tvTitle.setText(title);
    if(spannableMessage==null) {
      tvMessage.setText(message);
    }else{
      tvMessage.setText(spannableMessage);
    }
    tvPositive.setText(positiveText);
    tvNegative.setText(negativeText);

    // Each view shows only for non-empty text, so all four constructor strings must be non-null.
    // For example, an empty positiveText hides the whole positive card.
    tvTitle.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
    // An endIconRes of 0 sets no drawable at the end of the title.
    tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, endIconRes, 0);
    tvMessage.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
    cvPositive.setVisibility(positiveText.isEmpty() ? View.GONE : View.VISIBLE);
    cvNegative.setVisibility(negativeText.isEmpty() ? View.GONE : View.VISIBLE);

    tvPositive.setOnClickListener(this);
    tvNegative.setOnClickListener(this);
  }

  public void setListener(ConfirmationListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    if (listener == null) {
      this.dismiss();
      return;
    }

    // Routes by view id and passes this dialog to the listener; nothing here dismisses once a
    // listener is set.
    switch (v.getId()) {
      case R.id.tv_positive:
        listener.onPositiveClick(this);
        break;

      case R.id.tv_negative:
        listener.onNegativeClick(this);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must come before setContentView, since Android rejects window feature requests once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_app);
    Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    // Runs after setContentView so the findViewById lookups in bindContent can find the inflated
    // views.
    bindContent();
  }

  public interface ConfirmationListener {

    void onPositiveClick(ConfirmationDialog dialog);

    void onNegativeClick(ConfirmationDialog dialog);
  }
}
