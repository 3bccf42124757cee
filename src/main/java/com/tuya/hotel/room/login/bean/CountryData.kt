/*
 * Holds a country's name, dialing code, flag URL and pinyin, fixed at construction.
 */
package com.tuya.hotel.room.login.bean

class CountryData(val countryName: String, val countryCode: String, val countryFlagUrl: String, val pinyin: String)
