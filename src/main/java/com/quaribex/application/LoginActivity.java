package com.quaribex.application;

import android.support.v7.app.AppCompatActivity;

/** The log-in screen for an existing account. */
public class LoginActivity extends AppCompatActivity {
}
