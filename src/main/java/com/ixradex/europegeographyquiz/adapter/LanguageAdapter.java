/*
 * Lists Language entries with their flag and name, and marks with a tick the one whose code equals
 * the language code passed in. Rows are recycled through convertView, with their child views
 * cached in a ViewHolder tag.
 */
package com.ixradex.europegeographyquiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.model.Language;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    private List<Language> languages;
    /**
     * Code of the current language, compared with each Language's code; equals is called on it, so
     * it must not be null.
     */
    private String lang;

    public LanguageAdapter(List<Language> languages, String lang) {
        this.languages = languages;
        this.lang = lang;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Language getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_language, null);
            vh = new ViewHolder(convertView);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.flagIv.setImageResource(getItem(position).getFlag());
        vh.nameTv.setText(getItem(position).getName());
        // The visibility is set both ways on every bind because a recycled row may still show the
        // tick from a previous position.
        vh.tickIv.setVisibility(lang.equals(getItem(position).getCode()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class ViewHolder {
        ImageView flagIv;
        TextView nameTv;
        ImageView tickIv;

        public ViewHolder(View view) {
            flagIv = view.findViewById(R.id.flag);
            nameTv = view.findViewById(R.id.name);
            tickIv = view.findViewById(R.id.tick);
        }
    }
}
