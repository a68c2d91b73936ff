/*
 * Shows a dialog listing countries with a flag, a name and a dialling code, narrowing the list as
 * the user types into a search box. The constructor inflates the layout, attaches
 * filterTextWatcher to the EditText and wraps the given list in CustomFlagList. Each text change
 * runs the adapter's FlagFilter, which searches a full copy kept in orig and publishes the matches
 * back into the adapter. The dialog title and the inflater's service name come from two small
 * decode routines, and onStop detaches the watcher.
 */
package com.quaribex.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FlagDialogList extends Dialog implements android.view.View.OnClickListener {
	private ListView list;
	private static final String TAG = "CityList";
	private EditText filterText = null;
	CustomFlagList adapter = null;
	private static ArrayList<flag> flags_array = null;

	public FlagDialogList(Context context,ArrayList<flag> flags_array) {
		super(context);
		setContentView(R.layout.flaglistview);
		// With offset -1, start 1 and lengthKey 0, decode yields an 11-character title using table
		// entries 4 through 13.
		setTitle(decode((short)-1,(short)1,(byte)0).intern());
		filterText = findViewById(R.id.EditBox);
		filterText.addTextChangedListener(filterTextWatcher);
		list = findViewById(R.id.List);
		// The list passed in goes straight to the adapter; the static flags_array field is not
		// assigned here.
		adapter = new CustomFlagList(context, android.R.layout.simple_list_item_1, flags_array);
		adapter.notifyDataSetChanged();
		list.setAdapter(adapter);
	}
	private static final byte[] encodedBytes =new byte[] { 75, 66, -42, -28, -41, -30, -16, -21, -40, 61, -58, -61, -34, -28, -61, -34, -28, 22, -52, -33, -24 };
	private static int decodeSeed = 176;
	private static int decodeNext = 1;
	private static int decodeCursor = 0;
	/**
	 * Builds 11 minus 3 times lengthKey characters: the first is start times 16 plus 67, and each
	 * later one is the previous value minus the next table entry minus 23. Because index is
	 * advanced before each read, the first entry used is offset plus 5.
	 */
	private static String decode(final short offset, final short start, final int lengthKey) {
		final int length = 11 - lengthKey * 3;
		int value = start * 16 + 67;
		final byte[] encodedBytes = FlagDialogList.encodedBytes;
		int index = offset + 4;
		final byte[] array = new byte[length];
		int next = 0;
		while (true) {
			index++;
			array[next] = (byte)value;
			if (next == length - 1) {
				return new String(array, 0);
			}
			int delta = encodedBytes[index];
			next++;
			decodeCursor = (decodeNext + 53) % 128;
			value = value - delta - 23;
		}
	}
	@Override
	public void onClick(View view) {

	}

	/**
	 * flags_items is what getView indexes and what each filter pass replaces, while orig is a
	 * separate full copy that filtering never changes, so every query scans all countries, not
	 * just the last matches.
	 */
	public class CustomFlagList extends ArrayAdapter<flag> implements SectionIndexer {
		Activity context;
		private ArrayList<flag> flags_items;
		private List<flag> countryList = null;
		private ArrayList<flag> orig; // Holds the complete, unfiltered list
		private boolean[] itemChecked;
		ImageView img_details;
		private FlagFilter filter;

		public CustomFlagList(Context context, int textViewResourceId, ArrayList<flag> countryList) {
			super(context, textViewResourceId, countryList);
			this.countryList = countryList;
			flags_items = new ArrayList<flag>();
			this.orig = new ArrayList<flag>();
			this.flags_items.addAll(countryList);
			this.orig.addAll(countryList);
			int listSize = flags_items.size();
			itemChecked = new boolean[listSize];
			for (int i = 0; i < listSize; i++) {
				if (flags_items.get(i) != null) {
					flags_items.get(i).get_country_name();
				}
			}
		}

		@Override
		public Filter getFilter() {
			// Created once on first request and reused for every later keystroke.
			if (filter == null) {
				filter = new FlagFilter();
			}
			return filter;
		}

		private class FlagFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The query is lowercased and every field is lowercased before comparing, so
				// matching ignores case.
				constraint = constraint.toString().toLowerCase();
				FilterResults result = new FilterResults();
				// An empty query publishes the full orig list, which restores every country when
				// the box is cleared.
				if (constraint != null && constraint.toString().length() > 0) {
					new StringBuilder("***").append(constraint.toString()).append("***");
					ArrayList<flag> matches = new ArrayList<flag>();
					// Each field is tested with contains, so "ger" matches by name, and "49"
					// matches a code of "+49" because the plus sign is stripped in one of the
					// tests.
					for (int i = 0; i < orig.size(); i++) {
						flag fl = orig.get(i);
						if (constraint.length() > 0) {
							// A query beginning with 00, 011 or 010 takes its own branch; any other
							// query, a + code or a country name included, takes the last one.
							// These four branches exclude one another, so no country is added twice.
							// Matches are substrings, so +1 also keeps +12.
							if (constraint.toString().startsWith("00") && (fl.get_prefix_00().toLowerCase().contains(constraint) || fl.get_prefix_011().toLowerCase().contains(constraint) || fl.get_prefix_010().toLowerCase().contains(constraint) || fl.get_prefix_0011().toLowerCase().contains(constraint) || fl.get_country_code().toLowerCase().contains(constraint) || fl.get_country_code().replace("+", "").toLowerCase().contains(constraint) || fl.get_country_name().toLowerCase().contains(constraint) || fl.get_country_code().toLowerCase().contains(constraint))) {
								matches.add(fl);
							}
							if (constraint.toString().startsWith("011") && (fl.get_prefix_00().toLowerCase().contains(constraint) || fl.get_prefix_011().toLowerCase().contains(constraint) || fl.get_prefix_010().toLowerCase().contains(constraint) || fl.get_prefix_0011().toLowerCase().contains(constraint) || fl.get_country_code().toLowerCase().contains(constraint) || fl.get_country_code().replace("+", "").toLowerCase().contains(constraint) || fl.get_country_name().toLowerCase().contains(constraint) || fl.get_country_code().toLowerCase().contains(constraint))) {
								matches.add(fl);
							}
							if (constraint.toString().startsWith("010") && (fl.get_prefix_00().toLowerCase().contains(constraint) || fl.get_prefix_011().toLowerCase().contains(constraint) || fl.get_prefix_010().toLowerCase().contains(constraint) || fl.get_prefix_0011().toLowerCase().contains(constraint) || fl.get_country_code().toLowerCase().contains(constraint) || fl.get_country_code().replace("+", "").toLowerCase().contains(constraint) || fl.get_country_name().toLowerCase().contains(constraint) || fl.get_country_code().toLowerCase().contains(constraint))) {
								matches.add(fl);
							}
							if (!constraint.toString().startsWith("00") && !constraint.toString().startsWith("011") && !constraint.toString().startsWith("010") && (fl.get_prefix_00().toLowerCase().contains(constraint) || fl.get_prefix_011().toLowerCase().contains(constraint) || fl.get_prefix_010().toLowerCase().contains(constraint) || fl.get_prefix_0011().toLowerCase().contains(constraint) || fl.get_country_code().toLowerCase().contains(constraint) || fl.get_country_code().replace("+", "").toLowerCase().contains(constraint) || fl.get_country_name().toLowerCase().contains(constraint) || fl.get_country_code().toLowerCase().contains(constraint)))
							{matches.add(fl);
							}
						}
					}
					new StringBuilder().append(matches.size());
					result.count = matches.size();
					result.values = matches;
				}
				else {
					synchronized(this) {
						result.values = orig;
						result.count = orig.size();
					}
				}
				return result;
			}

			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
					// Results arrive on the UI thread; flags_items takes the published list, and
					// clear plus add rebuild the adapter's own items so that getCount agrees with
					// the positions getView reads from flags_items.
					flags_items = (ArrayList<flag>)results.values;
					notifyDataSetChanged();
					clear();
					for(int i = 0, l = flags_items.size(); i < l; i++)
						add(flags_items.get(i));
					notifyDataSetInvalidated();
				}
			}

		/**
		 * The SectionIndexer methods give fixed answers: every position and section map to 0, and
		 * no section objects are supplied.
		 */
		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public int getPositionForSection(int section) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// A recycled row is reused as is; only a missing one is inflated from flags_view.
			if (v == null) {
				// With all arguments 0 the inner decode yields a 15-character service name,
				// starting its table reads at index 4.
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(decode((byte)0,(byte)0,(byte)0).intern());
				v = inflater.inflate(R.layout.flags_view, null);
				decodeCursor = (decodeNext + 111) % 128;
			}
			// Reads from flags_items rather than the adapter's own list; publishResults keeps the
			// two in step.
			flag fla = flags_items.get(position);
			TextView textCountryName = v.findViewById(R.id.rate_name);
			TextView textCountryCode = v.findViewById(R.id.fla_country);
			ImageView countryFlag = v.findViewById(R.id.sponsor_img);
			textCountryName.setText(fla.get_country_name());
			textCountryCode.setText(fla.get_country_code());
			// get_flag_image supplies a drawable resource id.
			countryFlag.setImageResource(fla.get_flag_image());
			return v;
		}
		private final byte[] encodedBytes=new byte[] { 125, 2, -51, -51, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12 };
		private int decodeSeed = 31;
		private int decodeNext = 1;
		private int decodeCursor = 0;
		/**
		 * Builds 15 minus 2 times lengthKey characters: the first is start times 2 plus 108, and
		 * each later one is the previous value minus the next table entry plus 1. Reading starts
		 * one past 3 minus twice offset.
		 */
		private String decode(final int start, final byte lengthKey, final byte offset){
			int next=0;
			int index=3-offset*2;
			int value=start*2+108;
			final byte[] encodedBytes = this.encodedBytes;
			final int length = 15 - lengthKey * 2;
			final byte[] array = new byte[length];
			while (true) {
				array[next] = (byte)value;
				index++;
				if (next == length - 1) {
					return new String(array, 0);
				}
				next++;
				int delta = encodedBytes[index];
				value = value - delta + 1;
				decodeNext = (decodeCursor + 23) % 128;
			}
		}


		}
	/**
	 * Only onTextChanged acts; every change hands the whole current text to the filter, which does
	 * its work off the UI thread and publishes later.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			adapter.getFilter().filter(s);
		}
	};
	@Override
	public void onStop(){
		// Removing the watcher here stops further filter requests once the dialog is no longer
		// visible.
		filterText.removeTextChangedListener(filterTextWatcher);
	}
}
