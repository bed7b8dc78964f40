package com.valrobex.smartdictionary;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
}
