package com.example.tvdemo.models;

/**
 * The body of get_app_data.php. No code reads a field of it yet, so it holds none.
 */
public class AppData {
}
