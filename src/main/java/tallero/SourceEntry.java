package tallero;

/**
 * Session data structure, representing a named chunk of data.
 */
public class SourceEntry {
  QueryParams dataSource;
  String title;
  private String name;

  public SourceEntry(String name, String title, QueryParams dataSource) {
    this.name = name;
    this.title = title;
    this.dataSource = dataSource;
  }

  public QueryParams getDataSource() {
    return dataSource;
  }

  public String getName() {
    return name;
  }

  public String getTitle() {
    return title;
  }

}
