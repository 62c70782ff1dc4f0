package unnamed;

/** The game page's web view module as an engine adapter package implements it. */
public interface IWebViewModule extends WebViewWrapper {
}
