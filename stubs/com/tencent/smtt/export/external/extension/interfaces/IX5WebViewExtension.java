// Stand-in for the X5 web engine (com.tencent.smtt), which cannot be had: the extension a view
// running on the X5 core hands out. This stand-in never runs on an X5 core, so none is handed out.
package com.tencent.smtt.export.external.extension.interfaces;

/** Extension of a web view running on the X5 core; the stand-in hands out none. */
public interface IX5WebViewExtension {
}
