/*
 * Shows a list of countries, each row with its name, calling code and flag image, and lets the
 * list be searched and jumped through by first letter. The constructor copies the given list
 * twice: flags_items is the working list, and originalList is a fixed copy that every search reads
 * from. From the list it builds a letter-to-position map and the sorted section letters used by
 * the fast-scroll methods. CountryFilter matches the lowercased query against each country's
 * dialing prefixes, code and name, then replaces the adapter's contents with the matches. getView
 * inflates a row, or reuses one, and binds it to the item at that position.
 */
package com.quaribex.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CustomCountriesArray extends ArrayAdapter<flag> implements SectionIndexer {
	//
	// This class used to show Flags
	//

	private ArrayList<flag> flags_items;
	/**
	 * Used only by getView to obtain the layout inflater service.
	 */
	Context ctx;
	ImageView img_details;
	/**
	 * Key is the upper-cased first letter of a country name; value is the position of the first
	 * country with that letter in the list given to the constructor.
	 */
	HashMap<String, Integer> alphaIndexer;
	/**
	 * The keys of alphaIndexer in sorted order; an index into this array is a section number.
	 */
	String[] sections;
	private boolean[] itemSelection;
	private List<flag> countryList = null;
	/**
	 * Filled once in the constructor and only read afterwards, so an empty query can always bring
	 * back every country.
	 */
	private ArrayList<flag> originalList;
	private CountryFilter filter;
	Activity context;
	
	/**
	 * flagsListing must be non-null. super keeps it as the adapter's backing list, while
	 * flags_items and originalList get their own copies of its entries.
	 */
	public CustomCountriesArray(Context context, int textViewResourceId, ArrayList<flag> flagsListing) {
		super(context, textViewResourceId, flagsListing);
		this.ctx = context;
		this.countryList = flagsListing;
		flags_items = new ArrayList<flag>();
		originalList = new ArrayList<flag>();
		flags_items.addAll(flagsListing);
		originalList.addAll(flagsListing);
		alphaIndexer = new HashMap<String, Integer>();
		
		int s = flags_items.size();
		itemSelection = new boolean[s];

		// Each letter keeps its first position. With "Albania" at 0 and "Algeria" at 1, "A" maps
		// to 0. Null entries are skipped, but a non-null entry with an empty name makes substring
		// throw.
		for (int i = 0; i < s; i++) {
			if (flags_items.get(i) != null) {
				String ch = flags_items.get(i).get_country_name().substring(0, 1).toUpperCase();
				if (!alphaIndexer.containsKey(ch))
					alphaIndexer.put(ch, i);
			}
		}

		Set<String> sectionLetters = alphaIndexer.keySet();

		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		// Natural String order, so the letters come out as "A", "B", "C" whatever order the
		// countries arrive in.
		Collections.sort(sectionList);

		sections = new String[sectionList.size()];

		sectionList.toArray(sections);
		

	}

	public Filter getFilter() {

		// Created on first request and then reused, so every search goes through the same filter
		// object.
		if (filter == null) {
			filter = new CountryFilter();
		}
		return filter;

	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A recycled view is reused. Only a null convertView causes a new inflate. Either way the
		// row is bound to its country below.
		switch( ( convertView == null ? 36 : 92 ) ){
			case 92:
				view = convertView;
				break;
				
			default:
				int state = decodeStateA + 97;
				decodeStateB = state % 128;
				// The name of the system service passed to getSystemService is produced by
				// decodeString. The row is inflated with no parent.
				LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(decodeString( (short) 0, 0 ,0 ) .intern());
				view = inflater.inflate(R.layout.flags_view, null);		
				int nextState = decodeStateB + 77;
				decodeStateA = nextState % 128;
				break;
		}
		// getItem reads the adapter's current contents, so after a search the position refers to
		// the filtered rows.
		flag country = getItem(position);
		((TextView) view.findViewById(R.id.rate_name)).setText(country.get_country_name());
		((TextView) view.findViewById(R.id.fla_country)).setText(country.get_country_code());
		((ImageView) view.findViewById(R.id.sponsor_img)).setImageResource(country.get_flag_image());
		return view;

	}

	@Override
	public int getPositionForSection(int section) {
		// Example: if sections is {"A","B"} and "B" maps to 2, section 1 returns 2. A section
		// outside the array throws.
		return alphaIndexer.get(sections[section]);
	}

	@Override
	public int getSectionForPosition(int position) {

		// Returns 0 for any position.
		return 0;
	}

	@Override
	public Object[] getSections() {

		return sections;
	}
	
	private class CountryFilter extends Filter {
		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Only the query is lowercased here. Each field is lowercased before its contains
			// check, so matching ignores case, using the default locale.
			constraint = constraint == null ? null : constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<flag> filteredItems = new ArrayList<flag>();

				for (int i = 0, l = originalList.size(); i < l; i++) {
					flag country = originalList.get(i);
					if (constraint.length() > 0) {
						// Input that starts with "00", "011" or "010" takes its own branch; any
						// other text, a "+" code or a plain country name included, takes the last
						// one. These branches exclude one another, so a country is added at most
						// once per pass. Every prefix, code and name getter must return non-null.
						if (constraint.toString().startsWith("00")) {
							if (country.get_prefix_00().toLowerCase()
									.contains(constraint)
									|| country.get_prefix_011().toLowerCase()
											.contains(constraint)
									|| country.get_prefix_010().toLowerCase()
											.contains(constraint)
									|| country.get_prefix_0011().toLowerCase()
											.contains(constraint)
									|| country.get_country_code()
											.toLowerCase().contains(constraint)
									|| country.get_country_code()
											.replace("+", "").toLowerCase()
											.contains(constraint)
									|| country.get_country_name()
											.toLowerCase().contains(constraint)
									|| country.get_country_code()
											.toLowerCase().contains(constraint))
								filteredItems.add(country);
						}
						if (constraint.toString().startsWith("011")) {
							if (country.get_prefix_00().toLowerCase()
									.contains(constraint)
									|| country.get_prefix_011().toLowerCase()
											.contains(constraint)
									|| country.get_prefix_010().toLowerCase()
											.contains(constraint)
									|| country.get_prefix_0011().toLowerCase()
											.contains(constraint)
									|| country.get_country_code()
											.toLowerCase().contains(constraint)
									|| country.get_country_code()
											.replace("+", "").toLowerCase()
											.contains(constraint)
									|| country.get_country_name()
											.toLowerCase().contains(constraint)
									|| country.get_country_code()
											.toLowerCase().contains(constraint)) 
								filteredItems.add(country);
						}
						if (constraint.toString().startsWith("010")) {
							if (country.get_prefix_00().toLowerCase()
									.contains(constraint)
									|| country.get_prefix_011().toLowerCase()
											.contains(constraint)
									|| country.get_prefix_010().toLowerCase()
											.contains(constraint)
									|| country.get_prefix_0011().toLowerCase()
											.contains(constraint)
									|| country.get_country_code()
											.toLowerCase().contains(constraint)
									|| country.get_country_code()
											.replace("+", "").toLowerCase()
											.contains(constraint)
									|| country.get_country_name()
											.toLowerCase().contains(constraint)
									|| country.get_country_code()
											.toLowerCase().contains(constraint)) 
								filteredItems.add(country);
						}
						if (!constraint.toString().startsWith("00") && !constraint.toString().startsWith("011") && !constraint.toString().startsWith("010")) {
							// All four branches test the same condition, so the branch taken does
							// not change which countries match. "44" still finds a code "+44"
							// through the replace("+", "") check.
							if (country.get_prefix_00().toLowerCase()
									.contains(constraint)
									|| country.get_prefix_011().toLowerCase()
											.contains(constraint)
									|| country.get_prefix_010().toLowerCase()
											.contains(constraint)
									|| country.get_prefix_0011().toLowerCase()
											.contains(constraint)
									|| country.get_country_code()
											.toLowerCase().contains(constraint)
									|| country.get_country_code()
											.replace("+", "").toLowerCase()
											.contains(constraint)
									|| country.get_country_name()
											.toLowerCase().contains(constraint)
									|| country.get_country_code()
											.toLowerCase().contains(constraint)) {
								filteredItems.add(country);
							}
						}
					}
				}

				// count and values describe the same new list, which publishResults reads.
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				// With a null or empty query the result is originalList itself, not a copy.
				synchronized (this) {
					result.values = originalList;
					result.count = originalList.size();
				}
			}
			return result;
		}

		@SuppressLint("DefaultLocale")
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// flags_items may now be originalList itself or a fresh list of matches.
			flags_items = (ArrayList<flag>) results.values;
			notifyDataSetChanged();
			// clear and add change only the adapter's backing list. originalList is a separate
			// list, so the loop can refill the adapter from it even when flags_items is
			// originalList.
			clear();
			for (int i = 0, l = flags_items.size(); i < l; i++) {
				add(flags_items.get(i));
			}
			notifyDataSetInvalidated();
		}
	}
	
	
	/**
	 * Byte table read by decodeString, starting from index 4 when it is called with (0, 0, 0).
	 */
	private static final byte[ ] encodedServiceBytes =
		{54, -120, -93, 110, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};


private static int seedValue = 170;

/**
 * decodeStateA and decodeStateB are updated by getView and decodeString and kept in 0..127 by the
 * % 128.
 */
private static int decodeStateA = 0;

private static int decodeStateB = 1;

	// Each output byte is the previous one plus the next encoded delta plus 1
private static String decodeString( short argA1, int argB1, int argC1 ){
		int value1;
		value1 = argC1 * 2 + 108;
		int position1;
		position1 = 0;
		int size1;
		size1 = 15 - argB1 * 2;
		int index1;
		index1 = 3 - argA1 * 4;
		byte[ ] buf1;
		buf1 = encodedServiceBytes;
		byte[ ] returnValue;
		returnValue = new byte[ size1 ] ;
		int last1;
		last1 = size1 - 1;
		int previous1 = 0;
		int delta1 = 0;
		boolean pending1;
		// buf1 is the static table, so pending1 starts false and the first byte is value1 as set
		// above.
		if ( buf1 == null ) {
			previous1 = index1;
			delta1 = last1;
			pending1 = true;
		} else {
			pending1 = false;
		}
		while( true ) {
			if ( pending1 ) {
				value1 = previous1 + delta1 + 1;
				int state1 = decodeStateA + 67;
				decodeStateB = state1 % 128;
			}
			returnValue[ position1 ] = ( byte ) value1;
			if ( position1 == last1 ) {
				// The hibyte-0 String constructor turns each byte into one char, taking the byte's
				// low 8 bits with a zero high byte.
				return new String( returnValue, 0 );
			}
			previous1 = value1;
			index1++;
			position1++;
			delta1 = buf1[ index1 ];
			pending1 = true;
		}
	}

}
