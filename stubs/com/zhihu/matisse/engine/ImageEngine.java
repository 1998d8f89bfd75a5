// Stand-in for Matisse's ImageEngine, written from the callers.
package com.zhihu.matisse.engine;

/**
 * What loads the chooser's thumbnails. The stand-in chooser is the system's own, which loads its
 * thumbnails itself, so the engine is only handed over.
 */
public interface ImageEngine {
}
