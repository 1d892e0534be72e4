/*
 * Subclass of AndroidX FileProvider that adds no behaviour of its own.
 */
package com.hd.walls.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
