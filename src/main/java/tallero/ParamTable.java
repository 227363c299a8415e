package tallero;

import java.util.StringTokenizer;

/** Parameter tables for plugins, fields, summary intervals and test specifications. */
public class ParamTable {

   /** Type code for integers. */
   public static final String TYPE_CODE_I = "i";

   /** Type code for long integers. */
   public static final String TYPE_CODE_L = "l";

   /** Type code for strings. */
   public static final String TYPE_CODE_S = "s";

   /** Type code for IP addresses. */
   public static final String TYPE_CODE_P = "p";

   /** Type code for doubles. */
   public static final String TYPE_CODE_D = "d";

   /** Type code for floats. */
   public static final String TYPE_CODE_F = "f";

   public static final String TYPE_CODE_E = "e";

   /** Pseudo-module name for global system fields. */
   public static final String GLOBAL_LABEL = "Global";

   /** Record number field name. */
   public static final String RECORD_ID_KEY = "recid";

   /** IP address field name. */
   public static final String IP_KEY = "ip";

   /** Date/time stamp field name. */
   public static final String TIMESTAMP_KEY = "ts";

   /** Name codes for global fields. */
   private String[] globalNames;

   /** Descriptions for global fields. */
   private String[] globalDescs;

   /** Type codes for global fields. */
   private String[] globalTypes;

   /** Units abbreviations for global fields. */
   private String[] globalUnits;

   /** By how much values for global fields should be divided by. */
   private String[] globalDivisors;

   /** Module names. */
   private String[] pluginNames;

   /** Module descriptions. */
   private String[] pluginDescs;

   /** Flags indicating which modules are monitored. */
   private boolean[] pluginMonitored;

   /** Per-field name codes. */
   private String[][] fieldNames;

   /** Per-field descriptions. */
   private String[][] fieldDescs;

   /** Per-field type codes (e.g. 'i'). */
   private String[][] fieldTypes;

   /** Per-field units description. */
   private String[][] fieldUnits;

   /** Per-field divisor. */
   private String[][] fieldDivisors;

   /** Per-field number of decimal places. */
   private int[][] decimalPlaces;

   /** Per-field critical thresholds. */
   private double[][] critThresholds;

   /** Per-field warning thresholds. */
   private double[][] warnThresholds;

   /** Per-field flags indicating if higher is better. */
   private boolean[][] highFlags;

   /** Name codes for test specifications. */
   private String[] testspecNames;

   /** Descriptions of test specifications. */
   private String[] testspecDescs;

   /** Plugins used for each test specification. */
   private String[][] testspecPlugins;

   /** Summary calculation intervals. */
   private long[] summaryIntervals;

   /**
    * Return whether the type is a text type (string, enumerated or IP address), not a number.
    * @param type The type to check.
    * @return true if the type is a text type.
    */
   public static boolean isTextType(String type) {
      // Only the string, "e" and IP address codes count as text; integer, long, double and
      // float codes return false.
      if (ParamTable.TYPE_CODE_S.equals(type)) {
         return true;
      }
      if (ParamTable.TYPE_CODE_E.equals(type)) {
         return true;
      }
      if (ParamTable.TYPE_CODE_P.equals(type)) {
         return true;
      }
      return false;
   }

   /**
    * Reload all parameter information from /myspeed/db/params.
    * @see #pluginNames
    * @see #pluginDescs
    * @see #pluginMonitored
    * @see #fieldNames
    * @see #fieldDescs
    * @see #fieldTypes
    * @see #globalNames
    * @see #globalDescs
    * @see #globalTypes
    * @return The loaded property map, or null if loading failed or no plugins are listed.
    */
   public PropertyMap loadParams() {
      // The params object is returned even when fields, summaries or testspecs are missing; only a
      // missing plugin list makes this return null.
      PropertyMap allParams = AppUtil.loadPropertyMap("/myspeed/db/params");

      if (allParams == null) {
         return null;
      }

      // Plugins must be parsed before fields, because parseFields looks up each field's plugin
      // prefix in pluginNames and appends into the per-plugin rows created here.
      if (!parsePlugins(allParams.getString("plugins"))) {
         return null;
      }
      parseFields(allParams.getString("fields"));
      parseSummaries(allParams.getString("summaries"));
      parseTestspecs(allParams.getString("testspecs"));

      return allParams;
   }

   /**
    * Return the summary intervals.
    * @return The intervals. The array is no copy of the internal representation.
    */
   public long[] getSummaryIntervals() {
      return this.summaryIntervals;
   }

   /**
    * Return the name of the specified module.
    * @param index The module index (as retrieved with indexOfPlugin()).
    * @return Module name code.
    */
   public String getPluginName(int index) {
      return this.pluginNames[index];
   }

   /**
    * Return the description for the specified module.
    * @param index The module index (as retrieved with indexOfPlugin()).
    * @return Module description.
    */
   public String getPluginDesc(int index) {
      return this.pluginDescs[index];
   }

   /**
    * Return the duration of the specified summary interval.
    * @param index Interval index.
    * @return Interval duration.
    */
   public long getSummaryInterval(int index) {
      return this.summaryIntervals[index];
   }

   /**
    * Return the name of the specified field.
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return Field name code.
    */
   public String getFieldName(int pluginIndex, int fieldIndex) {
      return this.fieldNames[pluginIndex][fieldIndex];
   }

   /**
    * Return whether for the field higher is better.
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return true if higher is better for this field.
    */
   public boolean isHighField(int pluginIndex, int fieldIndex) {
      return this.highFlags[pluginIndex][fieldIndex];
   }

   /**
    * Return the warning threshold for the field.
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return Threshold for warning generation for this field.
    */
   public double getWarnThreshold(int pluginIndex, int fieldIndex) {
      return this.warnThresholds[pluginIndex][fieldIndex];
   }

   /**
    * Return the critical threshold for the field.
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return Threshold for critical error generation for this field.
    */
   public double getCritThreshold(int pluginIndex, int fieldIndex) {
      return this.critThresholds[pluginIndex][fieldIndex];
   }

   /**
    * Return the index of the given module.
    * @param pluginName The module name code.
    * @return -1 if no such module, or module index otherwise.
    */
   public int indexOfPlugin(String pluginName) {
      return AppUtil.indexOf(pluginName, this.pluginNames);
   }

   /**
    * Return the units description for the specified field.
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return Units (e.g. "minutes").
    */
   public String getFieldUnits(int pluginIndex, int fieldIndex) {
      return this.fieldUnits[pluginIndex][fieldIndex];
   }

   /**
    * Return the type of the specified field.
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return Type code for this field.
    */
   public String getFieldType(int pluginIndex, int fieldIndex) {
      return this.fieldTypes[pluginIndex][fieldIndex];
   }

   /**
    * Return the name of the specified field.
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return Name code for this field.
    */
   public String getFieldCode(int pluginIndex, int fieldIndex) {
      return this.fieldNames[pluginIndex][fieldIndex];
   }

   /**
    * Return the amount by which the field's value should be divided (for display)
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return Value by which the value of the field should be divided for display.
    */
   public String getFieldDivisor(int pluginIndex, int fieldIndex) {
      return this.fieldDivisors[pluginIndex][fieldIndex];
   }

   /**
    * Return the description of the specified field.
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return Description for this field.
    */
   public String getFieldDesc(int pluginIndex, int fieldIndex) {
      return this.fieldDescs[pluginIndex][fieldIndex];
   }

   /**
    * Return the number of decimal places for display.
    * @param pluginIndex The module index (as retrieved with indexOfPlugin()).
    * @param fieldIndex The field index in the list of the specified module's fields.
    * @return Number of decimal places.
    */
   public int getDecimalPlaces(int pluginIndex, int fieldIndex) {
      return this.decimalPlaces[pluginIndex][fieldIndex];
   }

   /**
    * Return the description of the specified global field.
    * @param globIndex Index of the field.
    * @see #globalDescs
    * @return Field description.
    */
   public String getGlobalDesc(int globIndex) {
      return this.globalDescs[globIndex];
   }

   /**
    * Return the amount by which the global field's value should be divided (for display)
    * @param globIndex The global field index.
    * @return Value by which the field's value should be divided.
    */
   public String getGlobalDivisor(int globIndex) {
      return this.globalDivisors[globIndex];
   }

   /**
    * Return the units description for the specified global field.
    * @param globIndex Index of the global field to return the units for.
    * @return Units (e.g. "minutes").
    */
   public String getGlobalUnits(int globIndex) {
      return this.globalUnits[globIndex];
   }

   /**
    * Return the type of the specified global field.
    * @param globIndex Index of the field to return the type for.
    * @return Type code for this field.
    */
   public String getGlobalType(int globIndex) {
      return this.globalTypes[globIndex];
   }

   /**
    * Get the module description for a field. Will return the global label for global fields.
    * @param parameterName The name of the field.
    * @return The description of the module that the field belongs to or the global label.
    */
   public String getFieldLabel(String parameterName) {
      // Plugin fields are searched before global names, so a name found in both gets the plugin
      // description.
      if (parameterName == null) {
         return "?";
      }
      for (int i = 0; i < this.pluginNames.length; i++) {
         if (AppUtil.indexOf(parameterName, this.fieldNames[i]) != -1) {
            return this.pluginDescs[i];
         }
      }
      for (int i = 0; i < this.globalNames.length; i++) {
         if (parameterName.equals(this.globalNames[i])) {
            return ParamTable.GLOBAL_LABEL;
         }
      }
      return "?" + parameterName + "?";
   }

   /**
    * Find out whether the name of a parameter is global.
    * @param parameterName The name to check.
    * @return true if the parameter is global.
    */
   public boolean isGlobalField(String parameterName) {
      if (parameterName == null) {
         return false;
      }
      for (int i = 0; i < this.globalNames.length; i++) {
         if (parameterName.equals(this.globalNames[i])) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns the index of the given global field parameter.
    * @param field Field to get index of.
    * @return Index of the field or -1 if there is no such field.
    */
   public int indexOfGlobal(String field) {
      // field must not be null; equals is called on it directly.
      for (int i = 0; i < this.globalNames.length; i++) {
         if (field.equals(this.globalNames[i])) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Determines array indices for a field in case the field isn't global.
    * @param field Field to get array indices for.
    * @return A two-element array with the first element being the index of the plugin and
    * the second element being the index of the field (-1 if the plugin has no such field),
    * or null if no such plugin exists.
    */
   public int[] findFieldIndices(String field) {
      // The plugin is taken from the text before the first dot, e.g. "tcp.segs" gives "tcp". If
      // that plugin exists but lists no such field, the second element is -1.
      int plugin = this.indexOfPluginFor(field);
      if (plugin == -1) {
         return null;
      }
      int fieldIndex = AppUtil.indexOf(field, this.fieldNames[plugin]);
      int[] retval = { plugin, fieldIndex };

      return retval;
   }

   /**
    * Return the descriptions of all plugins.
    * @return The descriptions. The array is no copy of the internal representation.
    * @see #pluginDescs
    */
   public String[] getPluginDescs() {
      return this.pluginDescs;
   }

   /**
    * Return the names of all plugins.
    * @return The names. The array is no copy of the internal representation.
    * @see #pluginNames
    */
   public String[] getPluginNames() {
      return this.pluginNames;
   }

   /**
    * Return the name of the specified global field.
    * @param globIndex Index of the global field to return to name for.
    * @return Name of the field.
    */
   public String getGlobalName(int globIndex) {
      return this.globalNames[globIndex];
   }

   /**
    * Return the descriptions of all global fields.
    * @return The descriptions. The array is no copy of the internal representation.
    * @see #globalDescs
    */
   public String[] getGlobalDescs() {
      return this.globalDescs;
   }

   /**
    * Get the number of plugins.
    * @return Number of plugins.
    */
   public int getPluginCount() {
      return this.pluginNames.length;
   }

   /**
    * Get the number of fields for a plugin.
    * @param pluginIndex The plugin index (as retrieved with indexOfPlugin())
    * @return Number of fields.
    */
   public int getFieldCount(int pluginIndex) {
      return this.fieldNames[pluginIndex].length;
   }

   /**
    * Return the human-readable name corresponding to a name code.
    * This is a shortcut for getTestspecDescs()[indexOfTestspec(name)].
    * @param name Test specification codename.
    * @return Value for key "desc" or name if there is no such test specification.
    * @see #getTestspecDescs()
    * @see #indexOfTestspec(String)
    */
   public String nameToDesc(String name) {
      // An unknown name comes back unchanged rather than as null, so callers cannot tell a miss
      // from a name that is its own description.
      if (name == null) {
         return null;
      }
      String[] names = getTestspecNames();
      for (int i = 0; i < names.length; i++) {
         if (name.equals(names[i])) {
            return getTestspecDescs()[i];
         }
      }
      return name;
   }

   /**
    * Find out the name code that corresponds to a human-readable description.
    * @param desc Test specification description.
    * @return Codename for the description or desc if there is no such description.
    * @see #getTestspecDescs()
    */
   public String descToName(String desc) {
      // An unknown description comes back unchanged, mirroring nameToDesc.
      if (desc == null) {
         return null;
      }
      String[] descs = getTestspecDescs();
      for (int i = 0; i < descs.length; i++) {
         if (desc.equals(descs[i])) {
            return getTestspecNames()[i];
         }
      }
      return desc;
   }

   /**
    * Return the name codes for all test specifications.
    * @return The names. The array is no copy of the internal representation.
    * @see #testspecNames
    */
   public String[] getTestspecNames() {
      return this.testspecNames;
   }

   /**
    * Get index of corresponding test specification name.
    * @param name Test specification name.
    * @return -1 if no such test specification exists, the index otherwise.
    */
   public int indexOfTestspec(String name) {
      if (name == null) {
         return -1;
      }
      for (int i = 0, n = this.testspecNames.length; i < n; i++) {
         if (name.equals(this.testspecNames[i])) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Return the descriptions for all test specifications.
    * @return The descriptions. The array is no copy of the internal representation.
    * @see #testspecDescs
    */
   public String[] getTestspecDescs() {
      return this.testspecDescs;
   }

   /**
    * Return the plugins used for the specified test specification.
    * @param index The test specification index (as retrieved with indexOfTestspec())
    * @return Names of plugins.
    */
   public String[] getTestspecPlugins(int index) {
      return this.testspecPlugins[index];
   }

   /**
    * Retrieve system test specifications. Initializes internal data structures.
    * @param testspecsParam Value of the "testspecs" parameter.
    * @return false if the value was missing, true otherwise.
    */
   private boolean parseTestspecs(String testspecsParam) {
      // Empty arrays are set even on failure, so the getters never return null after a load.
      if (testspecsParam == null) {
         AppUtil.log("SP-Init-Testspecs empty");

         this.testspecNames = new String[0];
         this.testspecDescs = new String[0];
         this.testspecPlugins = new String[0][];

         return false;
      }
      // Each spec is "name|entry|entry...", with specs separated by ";". countTokens is read
      // before any token is consumed, so all three arrays get the full spec count.
      StringTokenizer tokenizer = new StringTokenizer(testspecsParam, ";");

      this.testspecNames = new String[tokenizer.countTokens()];
      this.testspecDescs = new String[tokenizer.countTokens()];
      this.testspecPlugins = new String[tokenizer.countTokens()][];

      int i = 0;
      while (tokenizer.hasMoreTokens()) {
         String testspecSpec = tokenizer.nextToken();
         StringTokenizer specTokenizer = new StringTokenizer(testspecSpec, "|");
         String testspecName = specTokenizer.nextToken();
         this.testspecNames[i] = testspecName;

         PropertyMap testspecProps = new PropertyMap();
         while (specTokenizer.hasMoreTokens()) {
            testspecProps.parseEntry(specTokenizer.nextToken());
         }

         // A spec without "desc" is shown as "?name?".
         this.testspecDescs[i] = testspecProps.getStringOr("desc", '?' + testspecName + '?');

         String pluginList = testspecProps.getString("plugins");
         if (pluginList != null) {
            // Plugin lists are separated by "+", e.g. "tcp+udp" gives {"tcp", "udp"}.
            StringTokenizer testspecTokenizer = new StringTokenizer(pluginList, "+");

            this.testspecPlugins[i] = new String[testspecTokenizer.countTokens()];

            int j = 0;
            while (testspecTokenizer.hasMoreTokens()) {
               this.testspecPlugins[i][j++] = testspecTokenizer.nextToken();
            }
         } else {
            // A spec without "plugins" gets an empty array, never null.
            this.testspecPlugins[i] = new String[0];
         }

         i++;
      }

      return true;
   }

   /**
    * Retrieve summary intervals. Initializes internal data structures.
    * @param summariesParam Value of the "summaries" parameter.
    * @return false if the value was missing, true otherwise.
    */
   private boolean parseSummaries(String summariesParam) {
      if (summariesParam == null) {
         AppUtil.log("SP-Init-Summary intervals empty");

         this.summaryIntervals = new long[0];

         return false;
      }
      StringTokenizer tokenizer = new StringTokenizer(summariesParam, ";");

      this.summaryIntervals = new long[tokenizer.countTokens()];

      int i = 0;
      while (tokenizer.hasMoreTokens()) {
         try {
            // i++ is evaluated before parseLong, so a token that does not parse leaves a 0 in its
            // slot and later values keep their positions, e.g. "60;x;3600" gives {60, 0, 3600}.
            this.summaryIntervals[i++] = Long.parseLong(tokenizer.nextToken());
         } catch (Exception ignored) {
         }
      }

      return true;
   }

   /**
    * Retrieve field definitions. Initializes internal data structures.
    * @param fieldsParam Value of the "fields" parameter.
    * @return false if the value was missing, true otherwise.
    */
   private boolean parseFields(String fieldsParam) {
      // Every load, a reload and a failed one too, starts the global lists empty; appendValue
      // builds them up.
      this.globalNames = new String[0];
      this.globalDescs = new String[0];
      this.globalTypes = new String[0];
      this.globalUnits = new String[0];
      this.globalDivisors = new String[0];
      if (fieldsParam == null) {
         AppUtil.log("SP-Init-Fields list empty");
         return false;
      }
      StringTokenizer tokenizer = new StringTokenizer(fieldsParam, ";");

      while (tokenizer.hasMoreTokens()) {
         String fieldSpec = tokenizer.nextToken();
         StringTokenizer specTokenizer = new StringTokenizer(fieldSpec, "|");

         // The first "|" part is the field name. A name with a known plugin prefix belongs to that
         // plugin; any other name, including one without a dot, is global.
         String fieldName = specTokenizer.nextToken();
         int pluginIndex = this.indexOfPluginFor(fieldName);

         PropertyMap gf = new PropertyMap();
         while (specTokenizer.hasMoreTokens()) {
            gf.parseEntry(specTokenizer.nextToken());
         }

         // fields of a known plugin go to its lists, all others are global
         if (pluginIndex != -1) {
            // Per-plugin rows start empty, so a plugin with no fields keeps empty rows.
            this.fieldNames[pluginIndex] = appendValue(this.fieldNames[pluginIndex], fieldName);
            this.fieldDescs[pluginIndex] =
                  appendValue(this.fieldDescs[pluginIndex], gf.getStringOr("desc",
                        '?' + fieldName + '?'));
            this.fieldTypes[pluginIndex] =
                  appendValue(this.fieldTypes[pluginIndex], gf.getStringOr("type", "s"));
            this.fieldUnits[pluginIndex] =
                  appendValue(this.fieldUnits[pluginIndex], gf.getStringOr("units", ""));
            this.fieldDivisors[pluginIndex] =
                  appendValue(this.fieldDivisors[pluginIndex], gf.getStringOr("div", "1"));
            // Missing thresholds default to 0.0, "high" defaults to true and "dp" defaults to 0.
            this.critThresholds[pluginIndex] =
                  appendValue(this.critThresholds[pluginIndex], gf.getDouble("dbcrit", 0.0));
            this.warnThresholds[pluginIndex] =
                  appendValue(this.warnThresholds[pluginIndex], gf.getDouble("dbwarn", 0.0));
            this.highFlags[pluginIndex] =
                  appendValue(this.highFlags[pluginIndex], gf.getBoolean("high", true));
            this.decimalPlaces[pluginIndex] =
                  appendValue(this.decimalPlaces[pluginIndex], gf.getInt("dp", 0));
         } else {
            this.globalNames = appendValue(this.globalNames, fieldName);
            this.globalDescs = appendValue(this.globalDescs, gf.getStringOr("desc", '?' + fieldName
                  + '?'));
            // The "ip" field is always typed as an IP address, whatever its "type" entry says.
            this.globalTypes = appendValue(this.globalTypes, ParamTable.IP_KEY.equals(fieldName) ?
                  ParamTable.TYPE_CODE_P : gf.getStringOr("type", "s"));
            this.globalUnits = appendValue(this.globalUnits, gf.getStringOr("units", ""));
            this.globalDivisors = appendValue(this.globalDivisors,
                  gf.getStringOr("div", "1"));
         }
      }

      return true;
   }

   /** Append a value to the end of an array and return the (new) array. */
   private boolean[] appendValue(boolean[] org, boolean value) {
      // A null array is treated as empty.
      if (org == null) {
         boolean[] retval = { value };
         return retval;
      }
      boolean[] retval = new boolean[org.length + 1];
      System.arraycopy(org, 0, retval, 0, org.length);
      retval[org.length] = value;

      return retval;
   }

   /** Append a value to the end of an array and return the (new) array. */
   private int[] appendValue(int[] org, int value) {
      if (org == null) {
         int[] retval = { value };
         return retval;
      }
      int[] retval = new int[org.length + 1];
      System.arraycopy(org, 0, retval, 0, org.length);
      retval[org.length] = value;

      return retval;
   }

   /** Append a value to the end of an array and return the (new) array. */
   private double[] appendValue(double[] org, double value) {
      if (org == null) {
         double[] retval = { value };
         return retval;
      }
      double[] retval = new double[org.length + 1];
      System.arraycopy(org, 0, retval, 0, org.length);
      retval[org.length] = value;

      return retval;
   }

   /** Append a value to the end of an array and return the (new) array. */
   private String[] appendValue(String[] org, String value) {
      if (org == null) {
         String[] retval = { value };
         return retval;
      }
      String[] retval = new String[org.length + 1];
      System.arraycopy(org, 0, retval, 0, org.length);
      retval[org.length] = value;

      return retval;
   }

   /**
    * Retrieve plugins. Initializes internal data structures.
    * @param pluginsParam Value of the "plugins" parameter.
    * @return false if the value was missing, true otherwise.
    */
   private boolean parsePlugins(String pluginsParam) {
      if (pluginsParam == null) {
         AppUtil.log("SP-Init-Plugins list empty");

         this.pluginNames = new String[0];
         this.pluginDescs = new String[0];
         this.pluginMonitored = new boolean[0];
         // All per-plugin tables are set to empty as well, so they keep the same length as
         // pluginNames.
         this.fieldNames = new String[0][0];
         this.fieldDescs = new String[0][0];
         this.fieldTypes = new String[0][0];
         this.fieldUnits = new String[0][0];
         this.fieldDivisors = new String[0][0];
         this.critThresholds = new double[0][0];
         this.warnThresholds = new double[0][0];
         this.highFlags = new boolean[0][0];
         this.decimalPlaces = new int[0][0];

         return false;
      }
      // countTokens is taken before the loop consumes tokens, so every table gets one row per
      // plugin.
      StringTokenizer pluginTokenizer = new StringTokenizer(pluginsParam, ";");
      this.pluginNames = new String[pluginTokenizer.countTokens()];
      this.pluginDescs = new String[pluginTokenizer.countTokens()];
      this.pluginMonitored = new boolean[pluginTokenizer.countTokens()];
      this.fieldNames = new String[pluginTokenizer.countTokens()][0];
      this.fieldDescs = new String[pluginTokenizer.countTokens()][0];
      this.fieldTypes = new String[pluginTokenizer.countTokens()][0];
      this.fieldUnits = new String[pluginTokenizer.countTokens()][0];
      this.fieldDivisors = new String[pluginTokenizer.countTokens()][0];
      this.critThresholds = new double[pluginTokenizer.countTokens()][0];
      this.warnThresholds = new double[pluginTokenizer.countTokens()][0];
      this.highFlags = new boolean[pluginTokenizer.countTokens()][0];
      // Every table gets empty rows here, so a plugin with no fields has none to count or look up.
      this.decimalPlaces = new int[pluginTokenizer.countTokens()][0];

      int pluginIndex = 0;
      while (pluginTokenizer.hasMoreTokens()) {
         String pluginSpec = pluginTokenizer.nextToken();
         StringTokenizer specTokenizer = new StringTokenizer(pluginSpec, "|");

         this.pluginNames[pluginIndex] = specTokenizer.nextToken();
         PropertyMap plugin = new PropertyMap();

         while (specTokenizer.hasMoreTokens()) {
            plugin.parseEntry(specTokenizer.nextToken());
         }

         // A plugin without "desc" is shown as "?name?". Monitoring is off unless "mon" says
         // otherwise.
         this.pluginDescs[pluginIndex] = plugin.getStringOr("desc", '?'
               + this.pluginNames[pluginIndex] + '?');
         this.pluginMonitored[pluginIndex] = plugin.getBoolean("mon", false);

         pluginIndex++;
      }

      return true;
   }

   /**
    * Check whether plugin is flagged for monitoring.
    * @param index Plugin index.
    * @return True if plugin is flagged for monitoring.
    */
   public boolean isMonitored(int index) {
      // An index past the end of the table, or a table that was never loaded, reads as not
      // monitored.
      if (this.pluginMonitored == null || this.pluginMonitored.length <= index) {
         return false;
      }

      return this.pluginMonitored[index];
   }

   /** Extract the plugin name from a field name. */
   private String extractPluginName(String fieldName) {
      // Only the text up to the first dot is used, e.g. "a.b.c" gives "a".
      int pos = fieldName.indexOf(".");

      if (pos == -1) {
         return null;
      }

      return fieldName.substring(0, pos);
   }

   /**
    * Find out which plugin a given parameter name belongs to.
    * @param fieldName The name of the parameter. Example: tcp.segs
    * @return -1 if the parameter doesn't belong to a plugin, the index of the plugin
    * otherwise. In the example the index of "tcp" would be returned.
    */
   public int indexOfPluginFor(String fieldName) {
      String pluginName = this.extractPluginName(fieldName);
      if (pluginName == null) {
         return -1;
      }

      return AppUtil.indexOf(pluginName, this.pluginNames);
   }

}
