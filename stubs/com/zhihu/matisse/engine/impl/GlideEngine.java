// Stand-in for Matisse's GlideEngine, written from the callers.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/** The Glide thumbnail engine; see ImageEngine for why it loads nothing here. */
public class GlideEngine implements ImageEngine {
}
