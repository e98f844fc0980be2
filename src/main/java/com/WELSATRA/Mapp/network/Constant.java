/*
 * Holds the base address under which the API endpoint paths sit.
 */
package com.WELSATRA.Mapp.network;

public class Constant {

     public static String BASE_URL = "https://service.example/login/api/";



}
