/*
 * Subclasses FileProvider unchanged, giving the update code its own provider class.
 */
package com.dorlenia.quelian.update;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {

}
