/*
 * Feeds a RecyclerView with a mixed list of country rows and one "learn all" button row, and each
 * row's CountryListItem type picks its layout and holder. In normal mode, tapping a country hands
 * its CountryModel to OnCountryClickListener. In choose mode each row shows a check box; toggling
 * it writes the checked flag into the model and calls back into CountryListActivity so the
 * activity can re-evaluate whether all countries are selected. Whether a country can be toggled
 * depends on PrefUtil.isLearnAll and the matching Country enum entry's isChecked state.
 * setChooseMode and selectAll change state and then rebind every row through notifyDataSetChanged.
 */
package com.ixradex.europegeographyquiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.CountryListActivity;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.CountryListItem;
import com.ixradex.europegeographyquiz.model.CountryModel;
import com.ixradex.europegeographyquiz.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.AbsViewHolder> {

    /**
     * Backing list shared with the caller, since getCountries hands out this same reference;
     * positions and view types both come straight from it.
     */
    private List<CountryListItem> countries;
    private CountryListActivity activity;
    /**
     * Changed by setChooseMode and read both at bind time and inside click listeners, so a
     * listener sees the mode current at the moment of the tap.
     */
    private boolean isChooseMode;
    private OnCountryClickListener listener;
    private OnLearnAllClickListener onLearnAllClickListener;

    public CountryAdapter(List<CountryListItem> countries,
                          OnCountryClickListener listener,
                          boolean isChooseMode,
                          CountryListActivity activity,
                          OnLearnAllClickListener onLearnAllClickListener) {
        this.countries = countries;
        this.listener = listener;
        this.isChooseMode = isChooseMode;
        this.activity = activity;
        this.onLearnAllClickListener = onLearnAllClickListener;
    }

    /**
     * Rebinds every row so check boxes, backgrounds and the learn-all button are shown or hidden
     * to match the new mode.
     */
    public void setChooseMode(boolean isChooseMode) {
        this.isChooseMode = isChooseMode;
        notifyDataSetChanged();
    }

    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 = country item, 1 = "learn all" button
        if (viewType == CountryListItem.TYPE_COUNTRY) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_country, parent, false);
            return new ViewHolder(view);
        } else if (viewType == CountryListItem.TYPE_BUTTON) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.button_learn_all, parent, false);
            return new ButtonViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type decides the layout, so a position alone does not say whether the row
        // is a country or the button.
        return countries.get(position).getType();
    }

    @Override
    public void onBindViewHolder(AbsViewHolder holder, int position) {
        if (getItemViewType(position) == CountryListItem.TYPE_COUNTRY) {
            final ViewHolder countryHolder = (ViewHolder) holder;
            // The cast holds only while every TYPE_COUNTRY item in the list is a CountryModel.
            final CountryModel model = (CountryModel) countries.get(position);

            countryHolder.mapIv.setImageResource(model.getMap());
            countryHolder.flagIv.setImageResource(model.getFlag());
            countryHolder.nameTv.setText(model.getName());

            // The name is fetched as a string resource to measure its length: a 14-character name
            // drops to 22sp, while a 12-character name stays at 26sp. Both branches set a size so
            // a recycled holder never keeps the previous row's size.
            if (countryHolder.getContext().getResources().getString(model.getName()).length() >= 13) {
                countryHolder.nameTv.setTextSize(22.0F);
            } else {
                countryHolder.nameTv.setTextSize(26.0F);
            }

            countryHolder.itemView.setOnClickListener(v -> {
                // In choose mode a selectable country forwards the tap to its check box, so the
                // whole row toggles it. A non-selectable country clears this row listener on its
                // first tap. Outside choose mode the tap goes to the listener.
                if (isChooseMode && (PrefUtil.isLearnAll(countryHolder.itemView.getContext())
                        || Country.valueOf(model.getEnumValue()).isChecked())) {
                    countryHolder.checkBox.performClick();
                } else if (isChooseMode) {
                    countryHolder.itemView.setOnClickListener(null);
                } else {
                    listener.onClick(model);
                }
            });

            countryHolder.checkBox.setVisibility(isChooseMode ? View.VISIBLE : View.GONE);
            // The old listener is removed before setChecked because a recycled holder still
            // carries a listener bound to another row's model, which setChecked would otherwise
            // fire and overwrite.
            countryHolder.checkBox.setOnCheckedChangeListener(null);
            countryHolder.checkBox.setChecked(model.isChecked());

            // A country is selectable only when learn-all is set or its Country enum entry is
            // checked; otherwise its check box is disabled and left without a listener.
            if (!PrefUtil.isLearnAll(holder.itemView.getContext()) && !Country.valueOf(model.getEnumValue()).isChecked()) {
                countryHolder.checkBox.setOnCheckedChangeListener(null);
                countryHolder.checkBox.setEnabled(false);
            } else {
                countryHolder.checkBox.setEnabled(true);
                countryHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Writes the choice back into the model, which everythingIsChecked and
                    // getCountryModels later read.
                    model.setChecked(isChecked);

                    if (isChecked) {
                        activity.checkIfAllIsCheckedWhenEverythingIsSelected();
                        countryHolder.itemView.setBackground(countryHolder.itemView.getContext().getResources().getDrawable(R.drawable.item_country));
                    } else {
                        activity.checkIfAllIsCheckedWhenSomethingIsMissing();
                        countryHolder.itemView.setBackground(countryHolder.itemView.getContext().getResources().getDrawable(R.drawable.item_country_unchecked));
                    }
                });
            }

            // Outside choose mode every row uses the checked drawable; in choose mode the drawable
            // follows model.isChecked().
            countryHolder.itemBackground.setBackground(isChooseMode
                    ? model.isChecked()
                    ? countryHolder.itemView.getContext().getResources().getDrawable(R.drawable.item_country)
                    : countryHolder.itemView.getContext().getResources().getDrawable(R.drawable.item_country_unchecked)
                    : countryHolder.itemView.getContext().getResources().getDrawable(R.drawable.item_country));

        } else if (getItemViewType(position) == CountryListItem.TYPE_BUTTON) {
            ButtonViewHolder buttonViewHolder = ((ButtonViewHolder) holder);
            // The button is shown only in choose mode and only while learn-all is not set.
            if (isChooseMode && !PrefUtil.isLearnAll(buttonViewHolder.itemView.getContext())) {
                buttonViewHolder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                buttonViewHolder.itemView.setOnClickListener(v -> {
                    onLearnAllClickListener.onLearnAllClick();
                });
            } else {
                buttonViewHolder.itemView.setVisibility(View.GONE);
                // GONE is paired with 0x0 layout params so the collapsed row takes no space in the
                // list; the visible branch restores MATCH_PARENT/WRAP_CONTENT because holders are
                // reused.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
        }
    }

    /**
     * Checks or unchecks every selectable country in one pass, using the same learn-all or
     * enum-checked rule as binding, and leaves non-selectable countries unchanged. The activity's
     * check-all callbacks are not invoked from here.
     */
    public void selectAll(Context context, boolean isChecked) {
        for (CountryListItem item : countries) {
            if (item.getType() == CountryListItem.TYPE_COUNTRY) {
                CountryModel country = (CountryModel) item;
                if (PrefUtil.isLearnAll(context) || Country.valueOf(country.getEnumValue()).isChecked()) {
                    country.setChecked(isChecked);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<CountryListItem> getCountries() {
        return countries;
    }

    /**
     * Builds a new list of the country rows in their list order, leaving out the button row.
     */
    public List<CountryModel> getCountryModels() {
        List<CountryModel> countryModels = new ArrayList<>();
        for (CountryListItem item : countries) {
            if (item.getType() == CountryListItem.TYPE_COUNTRY) {
                countryModels.add((CountryModel) item);
            }
        }
        return countryModels;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * Counts checked country items and compares that count with the number of country items.
     */
    public boolean everythingIsChecked() {
        List<CountryListItem> checkedCountries = new ArrayList<>();
        for (CountryListItem item : countries) {
            if (item.getType() == CountryListItem.TYPE_COUNTRY && ((CountryModel) item).isChecked()) {
                checkedCountries.add(item);
            }
        }
        // With no country items both counts are 0 and the result is true. With 3 of 4 countries
        // checked, 3 != 4 gives false.
        return checkedCountries.size() == getCountryModels().size();
    }

    public interface OnCountryClickListener {
        void onClick(CountryModel country);
    }

    public interface OnLearnAllClickListener {
        void onLearnAllClick();
    }

    /**
     * Common base so both row kinds fit the adapter's single holder type.
     */
    public abstract static class AbsViewHolder extends RecyclerView.ViewHolder {
        public AbsViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holds the views of one country row, looked up once per inflation.
     */
    public static class ViewHolder extends AbsViewHolder {

        public ImageView mapIv;
        public ImageView flagIv;
        public TextView nameTv;
        public CheckBox checkBox;
        public ConstraintLayout itemBackground;

        public ViewHolder(View itemView) {
            super(itemView);

            mapIv = itemView.findViewById(R.id.map_image_view);
            flagIv = itemView.findViewById(R.id.flag_image_view);
            nameTv = itemView.findViewById(R.id.name_text_view);
            checkBox = itemView.findViewById(R.id.country_check_box);
            itemBackground = itemView.findViewById(R.id.item_background);
        }

        public Context getContext() {
            return itemView.getContext();
        }
    }

    public static class ButtonViewHolder extends AbsViewHolder {
        public ButtonViewHolder(View itemView) {
            super(itemView);
        }
    }
}
