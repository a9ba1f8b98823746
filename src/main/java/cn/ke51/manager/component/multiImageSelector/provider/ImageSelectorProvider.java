/*
 * Subclasses the support FileProvider unchanged, giving the image selector its own provider class.
 */
package cn.ke51.manager.component.multiImageSelector.provider;

import android.support.v4.content.FileProvider;

public class ImageSelectorProvider extends FileProvider {
}
