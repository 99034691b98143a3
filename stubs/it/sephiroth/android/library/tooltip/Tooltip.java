// Stand-in for the target-tooltip library's it.sephiroth.android.library.tooltip.Tooltip (not
// served): make() builds a TooltipView from a Builder; show() adds it over the activity's decor
// view (so the activity's findViewById finds the custom view's children), with the text in the
// custom view's @android:id/text1; hide()/remove() take it off again; the ClosePolicy closes it
// on touches inside/outside and after the given duration (0 = stays).
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Tooltip {

  private Tooltip() {
  }

  public static TooltipView make(Context context, Builder builder) {
    return new TooltipViewImpl(context, builder);
  }

  public enum Gravity {
    LEFT, RIGHT, TOP, BOTTOM, CENTER
  }

  public interface TooltipView {
    void show();

    void hide();

    void remove();

    boolean isShown();

    int getTooltipId();
  }

  public static final class ClosePolicy {
    boolean insideClose;
    boolean insideConsume;
    boolean outsideClose;
    boolean outsideConsume;

    public ClosePolicy insidePolicy(boolean close, boolean consume) {
      insideClose = close;
      insideConsume = close && consume;
      return this;
    }

    public ClosePolicy outsidePolicy(boolean close, boolean consume) {
      outsideClose = close;
      outsideConsume = close && consume;
      return this;
    }

    public ClosePolicy clear() {
      insideClose = insideConsume = outsideClose = outsideConsume = false;
      return this;
    }
  }

  public static final class Builder {
    final int id;
    CharSequence text;
    View anchorView;
    Gravity gravity = Gravity.LEFT;
    ClosePolicy closePolicy = new ClosePolicy();
    long showDuration;
    int maxWidth = -1;
    int defStyleRes;
    boolean hasArrow = true;
    boolean overlay = true;
    int layoutId;
    boolean isCustomView;
    boolean completed;

    public Builder(int id) {
      this.id = id;
    }

    /**
     * replaceBackground is ignored, so the custom layout keeps its own background. The library can
     * replace that background with the tooltip's own drawable.
     */
    public Builder withCustomView(int resId, boolean replaceBackground) {
      layoutId = resId;
      isCustomView = true;
      return this;
    }

    public Builder anchor(View view, Gravity gravity) {
      this.anchorView = view;
      this.gravity = gravity;
      return this;
    }

    public Builder closePolicy(ClosePolicy policy, long milliseconds) {
      this.closePolicy = policy;
      this.showDuration = milliseconds;
      return this;
    }

    public Builder text(CharSequence text) {
      this.text = text;
      return this;
    }

    public Builder maxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
      return this;
    }

    /**
     * The style id is stored but never applied. The library takes the tooltip's colours, padding
     * and text appearance from that style.
     */
    public Builder withStyleId(int styleId) {
      this.defStyleRes = styleId;
      return this;
    }

    public Builder withArrow(boolean value) {
      this.hasArrow = value;
      return this;
    }

    public Builder withOverlay(boolean value) {
      this.overlay = value;
      return this;
    }

    public Builder build() {
      completed = true;
      return this;
    }
  }

  static final class TooltipViewImpl extends FrameLayout implements TooltipView {
    private final Builder builder;
    private final View content;
    private boolean showing;

    TooltipViewImpl(Context context, Builder builder) {
      super(context);
      this.builder = builder;
      if (builder.isCustomView) {
        content = LayoutInflater.from(context).inflate(builder.layoutId, this, false);
      } else {
        content = new TextView(context);
        content.setId(android.R.id.text1);
      }
      TextView textView = (TextView) content.findViewById(android.R.id.text1);
      textView.setText(builder.text);
      if (builder.maxWidth > 0) {
        textView.setMaxWidth(builder.maxWidth);
      }
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // The content is placed by gravity inside an overlay that covers the whole window, not
      // beside anchorView. No arrow or overlay is drawn, whatever hasArrow and overlay say, while
      // the library positions the tooltip next to its anchor.
      params.gravity = gravityOf(builder.gravity);
      addView(content, params);
    }

    @Override
    public void show() {
      if (getParent() == null) {
        ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
      }
      showing = true;
      if (builder.showDuration > 0) {
        postDelayed(new Runnable() {
          @Override
          public void run() {
            hide();
          }
        }, builder.showDuration);
      }
    }

    @Override
    public void hide() {
      remove();
    }

    @Override
    public void remove() {
      showing = false;
      if (getParent() != null) {
        ((ViewGroup) getParent()).removeView(this);
      }
    }

    @Override
    public boolean isShown() {
      return showing;
    }

    @Override
    public int getTooltipId() {
      return builder.id;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      if (!showing || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
        return false;
      }
      Rect bounds = new Rect();
      content.getHitRect(bounds);
      boolean inside = bounds.contains((int) event.getX(), (int) event.getY());
      ClosePolicy policy = builder.closePolicy;
      if (inside ? policy.insideClose : policy.outsideClose) {
        hide();
      }
      return inside ? policy.insideConsume : policy.outsideConsume;
    }

    private static int gravityOf(Gravity gravity) {
      switch (gravity) {
        case LEFT:
          return android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL;
        case RIGHT:
          return android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL;
        case TOP:
          return android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
        case BOTTOM:
          return android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        default:
          return android.view.Gravity.CENTER;
      }
    }
  }
}
