/*
 * Shows restriction rules as expandable groups, one group per rule, each drawn with a severity
 * icon and an HTML short description. Group rows are recycled, so getGroupView reassigns the icon
 * and the text on each bind. It also attaches a new RuleClickListener carrying the current group
 * position. Each group reports a single child that resolves to the same rule as the group.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.model.RestrictionRule;
import aero.unifly.android.model.ValidationResult;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class RulesExpandableAdapter extends BaseExpandableListAdapter {

  private LayoutInflater inflater;

  private ArrayList<RestrictionRule> rules;
  private final Context context;

  public RulesExpandableAdapter(Context context, ArrayList<RestrictionRule> rules) {
    this.context = context;
    this.rules = rules;
  }

  @Override
  public int getGroupCount() {
    return rules.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Every rule reports exactly one child, and getChild returns the rule itself, so a group and
    // its child share the same data.
    return 1;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return rules.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return rules.get(groupPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return 0;
  }

  @Override
  public boolean hasStableIds() {
    // Ids are plain positions that shift when rules are added or removed, so they are not reported
    // as stable.
    return false;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

    if (inflater == null) {
      inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // A recycled row is reused when one is supplied; the icon and text below are reassigned so the
    // previous rule's content is replaced.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.rules_cell_list_row, null);
    }

    TextView cellDescription = convertView.findViewById(R.id.cell_short_description);
    ImageView statusImage = convertView.findViewById(R.id.status_image);

    RestrictionRule rule = rules.get(groupPosition);

    if (rule != null) {

      // Each severity maps to its own icon; a null status clears the background so a recycled row
      // keeps no earlier icon.
      if (rule.getStatus() != null) {
        if (rule.getStatus().equals(ValidationResult.Severity.OK)) {
          statusImage.setBackground(ContextCompat.getDrawable(this.context, R.drawable.icon_ok));
        } else if (rule.getStatus().equals(ValidationResult.Severity.INFORMATIONAL)) {
          statusImage.setBackground(ContextCompat.getDrawable(this.context, R.drawable.icon_info));
        } else if (rule.getStatus().equals(ValidationResult.Severity.WARNING)) {
          statusImage.setBackground(ContextCompat.getDrawable(this.context, R.drawable.icon_warning_stop));
        } else if (rule.getStatus().equals(ValidationResult.Severity.DISCLAIMER)) {
          statusImage.setBackground(ContextCompat.getDrawable(this.context, R.drawable.icon_disclaimer));
        } else if (rule.getStatus().equals(ValidationResult.Severity.ERROR)) {
          statusImage.setBackground(ContextCompat.getDrawable(this.context, R.drawable.icon_error));
        } else if (rule.getStatus().equals(ValidationResult.Severity.FATAL)) {
          statusImage.setBackground(ContextCompat.getDrawable(this.context, R.drawable.icon_fatal));
        }
      } else {
        statusImage.setBackground(null);
      }

      if (rule.getShortDescription() != null) {
        // The short description is parsed as HTML, so markup and links in it render as styled
        // text.
        cellDescription.setText(Html.fromHtml(rule.getShortDescription()));

        // Rows after the first get LinkMovementMethod so links in them respond to taps; the first
        // row gets no movement method, so its links are coloured but are not followed.
        if (groupPosition != 0) {
          cellDescription.setClickable(true);
          cellDescription.setLinkTextColor(ContextCompat.getColor(this.context, R.color.rainySky));
          cellDescription.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
          cellDescription.setClickable(true);
          cellDescription.setLinkTextColor(ContextCompat.getColor(this.context, R.color.rainySky));
          cellDescription.setMovementMethod(null);
        }

      } else {
        // A rule without a description clears any text left from a recycled row.
        cellDescription.setText("");
      }
    }

    // A new listener is bound on each call, so it carries this group's current position.
    convertView.setOnClickListener(RuleClickListener.create(this, groupPosition));

    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    return null;
  }

  final void onRuleClicked(int position, View v) {
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }
}
