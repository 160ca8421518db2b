/*
 * Names the integer resource identifiers of five XML resources as compile-time constants; a
 * private constructor prevents instances.
 */
package com.dorlenia.quelian;

public final class R$xml {
    public static final int backup_rules = 2131951616;
    public static final int data_extraction_rules = 2131951617;
    public static final int file_paths = 2131951618;
    public static final int network_security_config = 2131951619;
    public static final int new_app_file_paths = 2131951620;

    private R$xml() {
    }
}
