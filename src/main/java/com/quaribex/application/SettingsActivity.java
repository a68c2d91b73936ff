package com.quaribex.application;

import android.support.v7.app.AppCompatActivity;

/** The account settings screen, the hub's last tab. */
public class SettingsActivity extends AppCompatActivity {

    /** A country of the country lists: its calling code, name and ISO2 short name. */
    public static class Country implements Comparable<Country> {
        public String code;
        public String name;
        public String shortname;

        public String getname() {
            return name;
        }

        public String getcode() {
            return code;
        }

        public String getISO() {
            return shortname;
        }

        @Override
        public int compareTo(Country other) {
            return this.name.compareTo(other.name);
        }
    }
}
