package tallero;

/**
 * A saved query: its name, the view it is shown in and its query settings.
 */
public class SavedQuery {
  QueryParams query;
  String view;
  private String name;

  /**
   * The values are stored as given, and none of them is checked for null.
   */
  public SavedQuery(String name, String view, QueryParams query) {
    this.name = name;
    this.view = view;
    this.query = query;
  }

  public QueryParams getQuery() {
    return query;
  }

  public String getName() {
    return name;
  }

  public String getView() {
    return view;
  }

}
