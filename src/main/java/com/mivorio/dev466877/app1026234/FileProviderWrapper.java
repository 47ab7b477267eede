/*
 * Subclasses FileProvider without adding or overriding any members.
 */
package com.mivorio.dev466877.app1026234;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
