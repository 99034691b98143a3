/*
 * Binds a row's group position to a click, so RulesExpandableAdapter.onRuleClicked receives that
 * position and the clicked view; the position is fixed when the listener is created.
 */
package aero.unifly.android.adapter;

import android.view.View;

/**
 * Click listener that passes the click on to {@link RulesExpandableAdapter#onRuleClicked}.
 */
final class RuleClickListener implements View.OnClickListener {

  private final RulesExpandableAdapter adapter;
  private final int position;

  private RuleClickListener(RulesExpandableAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public static View.OnClickListener create(RulesExpandableAdapter adapter, int position) {
    return new RuleClickListener(adapter, position);
  }

  @Override
  public void onClick(View v) {
    adapter.onRuleClicked(position, v);

  }
}
