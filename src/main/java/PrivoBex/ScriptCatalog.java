/*
 * Holds fixed script texts in one static table per provider key (SHAREPOINT, REST and SOAP), each
 * keyed by an uppercase name with its extension, such as SYS_DATA.RSD, and hands out read-only
 * views over them. The static initializer builds every table once, when the class is first
 * initialized. A caller then gets an instance through forDefault or forProvider, which points the
 * instance's scripts field at the matching shared table or leaves it empty. getScript, hasScript
 * and listScriptNames read only that one table, and both provider and script names are matched
 * after uppercasing with Locale.ROOT.
 */
package PrivoBex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Instances can come only from the static factories, because the only constructor is private. Each
 * instance is a thin wrapper whose whole state is the single table reference held in scripts, and
 * no method changes that reference after the factory sets it.
 */
public class ScriptCatalog {
  /**
   * Maps an uppercase provider key to that provider's script table. Only the static initializer
   * below fills it. forProvider reads it and gives the inner table object itself to the new
   * instance. Lookups uppercase the requested provider, so a key stored with any lowercase letter
   * could never be found. That is why the first registration uppercases its mixed-case literal and
   * the other two are written in capitals.
   */
  private static Hashtable<String,Hashtable<String,String>> catalogs 
      = new Hashtable<String,Hashtable<String,String>>();
  
  /**
   * The script table this instance answers from, keyed by uppercase name with extension. It starts
   * as the empty table made in the initializer block. It is replaced by a shared table from
   * catalogs only when the provider is known, so an unknown provider yields an instance whose
   * lookups all miss, never a null field.
   */
  private Hashtable<String,String> scripts;
  {
    // Runs before the constructor body on every instantiation, so scripts is non-null from the
    // start. This is what lets forProvider return a usable empty catalog when it finds no table
    // for the requested provider and leaves the field untouched.
    scripts = new Hashtable<String,String>();
  }

  /**
   * Private, so forDefault and forProvider are the only ways to build an instance. They create it
   * first and only then decide whether to swap the empty table for a shared one.
   */
  private ScriptCatalog() {
    super();
  }

  /**
   * Returns the script text stored under name, or null when name is null, empty or not a key in
   * this instance's table. Case does not matter because the name is uppercased before lookup, but
   * the extension is part of the key. For example, getScript("sys_data.rsd") becomes SYS_DATA.RSD
   * and finds the stored entry, while getScript("sys_data") becomes SYS_DATA and returns null.
   */
  public String getScript(String name) {
    // Null doubles as the not-found result, so a caller cannot tell a rejected name (null or
    // empty) from a well-formed name that simply has no entry in this provider's table.
    String rtn = null;
    // Guards the toUpperCase call below: a null name would otherwise throw NullPointerException
    // there. An empty string is turned away early because no stored key is empty, so it could
    // never match anyway.
    if (name != null && name.length() > 0) {
      // Locale.ROOT keeps the conversion independent of the JVM default locale. Under a Turkish
      // default, for example, a lowercase i would uppercase to a dotted capital, and a request
      // such as lists.rsd would no longer equal the stored LISTS.RSD key. The reassignment changes
      // only the local parameter, not the caller's string.
      name = name.toUpperCase(Locale.ROOT);
      // An absent key leaves rtn at null. Hashtable rejects null values on put, so any key that is
      // present maps to real text, and a non-null return always means the script exists.
      if (scripts.containsKey(name)) {
        rtn = scripts.get(name);
      }
    }
    return rtn;
  }

  /**
   * Returns true exactly when getScript would return text, so it follows the same rules: null or
   * empty names give false, case is ignored, and the extension must be included. In the SOAP
   * catalog hasScript("Lists.rsd") is true, while hasScript("Lists") is false because LISTS
   * without .RSD is not a key.
   */
  public boolean hasScript(String name) {
    return getScript(name) != null;
  }

  /**
   * Copies the keys of this instance's table into a new array whose length is the table size.
   * Names come back exactly as stored, in uppercase with their extension, so each one can be
   * passed straight back to getScript. The order follows Hashtable's key enumeration and means
   * nothing, so callers needing a stable order must sort. An instance for an unknown provider gets
   * a zero-length array, not null.
   */
  public String[] listScriptNames() {
    // A raw Enumeration is used, so each element needs the cast to String below. Every key put
    // into these tables is a String literal, so the cast holds for all entries.
    Enumeration keys = scripts.keys();
    // Sized from size() before enumerating. This equals the number of keys the loop will visit
    // because the tables are private and nothing adds or removes entries once the static
    // initializer has finished.
    String[] list = new String[scripts.size()];
    // Next free slot in list. After the loop it equals list.length, for example 4 for the
    // SharePoint table, which holds four entries.
    int i = 0;
    while (keys.hasMoreElements()) {
      // The post-increment stores into slot i and then advances it, so the first key lands at
      // index 0 and the last at index size minus one.
      list[i++] = (String)keys.nextElement();
    }
    return list;
  }

  /**
   * Shorthand for the SharePoint catalog. forProvider uppercases the literal to SHAREPOINT, which
   * equals the key registered first in the static initializer. That table holds only
   * SYS_ACTIVATELICENSE.RSB, SYS_CLEARMETADATACACHE.RSB, SYS_INSTALLTRIALLICENSE.RSB and
   * SYS_EXTENSIONCOLUMNS.RSD. So getScript("LISTS.RSD") on this instance returns null even though
   * the SOAP catalog has that key.
   */
  public static ScriptCatalog forDefault() throws ODataException {
    return forProvider("SharePoint");
  }

  /**
   * Builds a new instance for the named provider, matching without regard to case: "rest", "Rest"
   * and "REST" all select the REST table. A name with no table, such as "XYZ", still returns an
   * instance whose empty table makes every lookup miss, so check listScriptNames().length to
   * detect it. A null name throws NullPointerException at the uppercase call. ODataException is a
   * checked exception in the signature, so callers must catch or declare it.
   */
  public static ScriptCatalog forProvider(String name) throws ODataException {
    // Uppercasing here must mirror how the keys were stored in catalogs. Both sides use
    // Locale.ROOT, so the comparison gives the same answer whatever the JVM default locale is.
    name = name.toUpperCase(Locale.ROOT);
    // The instance initializer has already given rtn an empty table at this point. That empty
    // table is what survives when the provider is unknown.
    ScriptCatalog rtn = new ScriptCatalog();
    // Only a known provider replaces the empty table. A miss leaves the instance valid but empty
    // rather than returning null, so callers never need a null check on the result.
    if (catalogs.containsKey(name)) {
      // Assigns the shared table by reference without taking a copy. Every instance for this
      // provider reads the very Hashtable stored in catalogs, so the per-call cost is one small
      // wrapper object.
      rtn.scripts = catalogs.get(name);
    }
    return rtn;
  }

  /**
   * Runs once during class initialization, before any static method of this class can return to
   * another class, so forDefault and forProvider always see fully built tables whatever the order
   * of steps inside. It holds three brace-scoped sections, one per provider, each declaring its
   * own local scripts table. Within a section a later put with the same key replaces the earlier
   * text, so each name must appear once per provider to avoid silently losing a script.
   */
  static 
  {
    {Hashtable<String,String> scripts = new Hashtable<String,String>();
      // Registered before its entries are added. This works because catalogs holds the same table
      // object that the following puts fill. The key is uppercased from its mixed-case literal so
      // it equals what forProvider computes for "SharePoint". This table receives only the four
      // system keys that the REST and SOAP tables also carry under identical names.
      catalogs.put("SharePoint".toUpperCase(Locale.ROOT), scripts);
  // SYS_ACTIVATELICENSE
      scripts.put("SYS_ACTIVATELICENSE.RSB", 
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">" +
          "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>" +
          "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreInstallLicense\"/>" +
          "</rsb:script>");
  // SYS_CLEARMETADATACACHE
      scripts.put("SYS_CLEARMETADATACACHE.RSB", 
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">" +
          "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />" +
          "    <input name=\"Name\" desc=\"The table or procedure name.\"/>" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreClearMetadataCache\"/>" +
          "</rsb:script>");
  // SYS_INSTALLTRIALLICENSE
      scripts.put("SYS_INSTALLTRIALLICENSE.RSB", 
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">" +
          "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>" +
          "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>" +
          "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreInstallLicense\"/>" +
          "</rsb:script>");
  // SYS_EXTENSIONCOLUMNS
      scripts.put("SYS_EXTENSIONCOLUMNS.RSD", 
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">" +
          "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />" + 
          "  </rsb:info>" +
          "</rsb:script>");
    }
    {Hashtable<String,String> scripts = new Hashtable<String,String>();
      // The REST key is written already in capitals, as forProvider's uppercasing requires. The
      // entries that follow end in .RSD or .RSB. The .RSD ones mostly declare attr columns, and
      // the .RSB ones declare input parameters and make a single call or push. Because the
      // extension is part of each key, a caller must supply it on lookup.
      catalogs.put("REST", scripts);
  // AttachmentsInternal
      scripts.put("ATTACHMENTSINTERNAL.RSD", 
          new StringBuilder("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">")
          .append("  <rsb:info title=\"AttachmentsInternal\" description=\"Read Attachments for the specified item on the specified list.\" other:isinternal=\"true\">")
          .append("    <attr name=\"Id\"                                    xs:type=\"string\"       readonly=\"true\"     required=\"false\"     key=\"true\"                       desc=\"The Id of the attachment on the item.\"/>")
          .append("    <attr name=\"Updated\"                               xs:type=\"datetime\"     readonly=\"true\"     required=\"false\"                                      desc=\"The updated date of the attachment on the item.\"/>")
          .append("    <attr name=\"FileName\"                              xs:type=\"string\"       readonly=\"true\"     required=\"false\"                                      desc=\"The FileName of the attachment on the item.\"/>")
          .append("    <attr name=\"ServerRelativePath_DecodedUrl\"         xs:type=\"string\"       readonly=\"true\"     required=\"false\"                                      desc=\"The ServerRelativePath DecodedUrl of the attachment on the item.\"/>")
          .append("    <attr name=\"FileNameAsPath_DecodedUrl\"             xs:type=\"string\"       readonly=\"true\"     required=\"false\"                                      desc=\"The FileNameAsPath DecodedUrl of the attachment on the item.\"/>")
          .append("    <attr name=\"ServerRelativeUrl\"                     xs:type=\"string\"       readonly=\"true\"     required=\"false\"                                      desc=\"The ServerRelativeUrl of the attachment on the item.\"/>")
          .append("    <attr name=\"List\"                                  xs:type=\"string\"       readonly=\"true\"     required=\"true\"      other:reflectvalue=\"true\"        desc=\"The internal name of the list to retrieve attachments from.\"  />")
          .append("    <attr name=\"ItemID\"                                xs:type=\"string\"       readonly=\"true\"     required=\"true\"      other:reflectvalue=\"true\"        desc=\"The ID of the item on the list to retrieve attachments from.\" />")
          .append("  </rsb:info>")
          .append("</rsb:script>").toString()
          );
      // One builder is reused for the larger entries in this section. Each builder-based entry
      // clears it with setLength(0) before appending and stores the result of toString(), which is
      // a new String. Later reuse of the builder therefore cannot change a script already put into
      // the table.
      StringBuilder sb = new StringBuilder();
  // RoleAssignmentMemberInternal
      sb.setLength(0);
      // Starts the RoleAssignmentMemberInternal script. The setLength(0) just before ensures this
      // opening tag is the first character, so nothing from an earlier builder entry leaks in
      // front of it.
      sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
      // Like the other entries named ...Internal in this section, the info element carries
      // other:isinternal="true". This class stores the text as is and never parses it, so
      // malformed markup is not detected here and only shows up wherever the script is later read.
      sb.append("  <rsb:info title=\"RoleAssignmentMemberInternal\" description=\"Get Web RoleAssignments member.\" other:isinternal=\"true\">");
      // ID is the only column flagged key="true" in this script, and every column in it is
      // readonly. Columns are declared one append per line, so adding or removing a column means
      // adding or removing one append between the info tags.
      sb.append("    <attr name=\"ID\"                                   xs:type=\"string\"    readonly=\"true\"     key=\"true\"                                                                                desc=\"The ID of the role assigned member.\"/>");
      // Updated is the only datetime column here. The other columns without references are typed
      // boolean or string, so any consumer of this script sees just those three type names plus
      // datetime.
      sb.append("    <attr name=\"Updated\"                              xs:type=\"datetime\"  readonly=\"true\"                                                                                               desc=\"The updated date for role assigned member.\"/>");
      sb.append("    <attr name=\"IsHiddenInUI\"                         xs:type=\"boolean\"   readonly=\"true\"                                                                                               desc=\"A boolean indicating if the assigned role member is hidden in UI.\"/>");
      sb.append("    <attr name=\"LoginName\"                            xs:type=\"string\"    readonly=\"true\"                                                                                               desc=\"The login name of the role assigned member.\"/>");
      sb.append("    <attr name=\"Title\"                                xs:type=\"string\"    readonly=\"true\"                                                                                               desc=\"The title of the role assigned member.\"/>");
      sb.append("    <attr name=\"AllowMembersEditMembership\"           xs:type=\"boolean\"   readonly=\"true\"                                                                                               desc=\"A boolean indicating whether to allow members edit membership.\"/>");
      sb.append("    <attr name=\"AllowRequestToJoinLeave\"              xs:type=\"boolean\"   readonly=\"true\"                                                                                               desc=\"A boolean indicating whether to allow request to join leave.\"/>");
      sb.append("    <attr name=\"AutoAcceptRequestToJoinLeave\"         xs:type=\"boolean\"   readonly=\"true\"                                                                                               desc=\"A boolean indicating whether to auto accept request to join leave.\"/>");
      sb.append("    <attr name=\"Description\"                          xs:type=\"string\"    readonly=\"true\"                                                                                               desc=\"The description of the role assigned member.\"/>");
      sb.append("    <attr name=\"OnlyAllowMembersViewMembership\"       xs:type=\"boolean\"   readonly=\"true\"                                                                                               desc=\"A boolean indicating whether to only allow members view membership.\"/>");
      sb.append("    <attr name=\"OwnerTitle\"                           xs:type=\"string\"    readonly=\"true\"                                                                                               desc=\"The owner title of the role assigned member.\"/>");
      sb.append("    <attr name=\"RequestToJoinLeaveEmailSetting\"       xs:type=\"string\"    readonly=\"true\"                                                                                               desc=\"The request to join leave email setting of the role assigned member.\"/>");
      // PrincipalId, List and ItemId are the last three columns and the only ones with
      // other:reflectvalue="true". PrincipalId and List also carry references naming
      // RoleAssignments.PrincipalId and Lists.Title, tying this script to columns declared
      // elsewhere.
      sb.append("    <attr name=\"PrincipalId\"                          xs:type=\"string\"    readonly=\"true\"    references=\"RoleAssignments.PrincipalId\"       other:reflectvalue=\"true\"                   desc=\"The Principal Id.\"/>");
      sb.append("    <attr name=\"List\"                                 xs:type=\"string\"    readonly=\"true\"    references=\"Lists.Title\"                       other:reflectvalue=\"true\"                   desc=\"The internal name of the list to retrieve role assigned member from.\"/>");
      sb.append("    <attr name=\"ItemId\"                               xs:type=\"string\"    readonly=\"true\"                                                   other:reflectvalue=\"true\"                   desc=\"List item id for role assignment.\"/>");
      sb.append("    </rsb:info>");
      sb.append("</rsb:script>");
      // The key is the uppercase title plus .RSD, which matches how getScript uppercases a
      // requested name. A lookup of RoleAssignmentMemberInternal.rsd therefore finds this entry.
      scripts.put("ROLEASSIGNMENTMEMBERINTERNAL.RSD", sb.toString());
      // Empties the builder after storing. The next entry, RoleAssignmentsInternal, is a plain
      // concatenated literal and does not touch sb.
      sb.setLength(0);
  // RoleAssignmentsInternal
      scripts.put("ROLEASSIGNMENTSINTERNAL.RSD",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"RoleAssignmentsInternal\" description=\"Get Web RoleAssignments.\" other:isinternal=\"true\">" +
          "    <attr name=\"ID\"              xs:type=\"string\"    readonly=\"true\"     key=\"true\"                                                       desc=\"The ID of the role assigned.\"/>" + 
          "    <attr name=\"PrincipalId\"     xs:type=\"long\"      readonly=\"true\"                                                                      desc=\"The Principal ID for role assigned.\"/>" +
          "    <attr name=\"Updated\"         xs:type=\"datetime\"  readonly=\"true\"                                                                      desc=\"The updated date for role assigned.\"/>" +
          "    <attr name=\"List\"            xs:type=\"string\"    readonly=\"true\"    references=\"Lists.Title\"     other:reflectvalue=\"true\"            desc=\"The internal name of the list to retrieve role assigned from.\"/>" +
          "    <attr name=\"ItemId\"          xs:type=\"string\"    readonly=\"true\"                                 other:reflectvalue=\"true\"            desc=\"List item id for role assignments.\"/>" +
          "  </rsb:info>" +
          "</rsb:script>" );
  // RoleDefinitionBindingsInternal
          sb.setLength(0);
          // Begins RoleDefinitionBindingsInternal. Like RoleAssignmentMemberInternal, it ends with
          // PrincipalId, List and ItemId columns that carry other:reflectvalue="true", with the
          // same references on the first two.
          sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
          // The info start tag is split across three appends with no separator added between them.
          // The leading spaces inside the next two literals are what separate title, description
          // and other:isinternal in the stored text. Trimming those literals would run the
          // attributes together.
          sb.append("  <rsb:info title=\"RoleDefinitionBindingsInternal\"") ;
          sb.append("    description=\"Get Web Role definition binding.\"") ;
          sb.append("    other:isinternal=\"true\">");
          sb.append("    <attr name=\"ID\"                                   xs:type=\"string\"    readonly=\"true\"     key=\"true\"                                                                                desc=\"The ID of the role assigned member.\"/>");
          // BasePermissions_High and BasePermissions_Low are declared as two separate columns,
          // both with the type name Int64 written in that capitalisation. Both are readonly and
          // neither is a key.
          sb.append("    <attr name=\"BasePermissions_High\"                 xs:type=\"Int64\"     readonly=\"true\"                                                                                               desc=\"The base permissions high.\"/>");
          sb.append("    <attr name=\"BasePermissions_Low\"                  xs:type=\"Int64\"     readonly=\"true\"                                                                                               desc=\"The base permissions low.\"/>");
          sb.append("    <attr name=\"Description\"                          xs:type=\"string\"    readonly=\"true\"                                                                                               desc=\"The description.\"/>");
          sb.append("    <attr name=\"Hidden\"                               xs:type=\"boolean\"   readonly=\"true\"                                                                                               desc=\"A boolean indicating if it is hidden.\"/>");
          sb.append("    <attr name=\"Name\"                                 xs:type=\"string\"    readonly=\"true\"                                                                                               desc=\"The name.\"/>");
          // Order and RoleTypeKind are typed int. As with every column in this script, they are
          // readonly, and none besides ID is marked as a key.
          sb.append("    <attr name=\"Order\"                                xs:type=\"int\"       readonly=\"true\"                                                                                               desc=\"The order.\"/>");
          sb.append("    <attr name=\"RoleTypeKind\"                         xs:type=\"int\"       readonly=\"true\"                                                                                               desc=\"The role type kind.\"/>");
          sb.append("    <attr name=\"PrincipalId\"                          xs:type=\"string\"    readonly=\"true\"    references=\"RoleAssignments.PrincipalId\"       other:reflectvalue=\"true\"                   desc=\"The Principal Id.\"/>");
          sb.append("    <attr name=\"List\"                                 xs:type=\"string\"    readonly=\"true\"    references=\"Lists.Title\"                       other:reflectvalue=\"true\"                   desc=\"The internal name of the list to retrieve role assigned member from.\"/>");
          sb.append("    <attr name=\"ItemId\"                               xs:type=\"string\"    readonly=\"true\"                                                   other:reflectvalue=\"true\"                   desc=\"List item id for role defintion.\"/>");
          sb.append("   </rsb:info>");
          sb.append("</rsb:script>");
          // Stored under ROLEDEFINITIONBINDINGSINTERNAL.RSD. toString takes a snapshot of the
          // builder, so the setLength calls that follow leave this stored value intact.
          scripts.put("ROLEDEFINITIONBINDINGSINTERNAL.RSD", sb.toString());
          sb.setLength(0);
  // SubsitesInternal
          sb.setLength(0);
          // Begins SubsitesInternal, the longest column list in this section. Every column is
          // readonly with required="false", and only Id carries key="true".
          sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
          sb.append("  <rsb:info title=\"SubsitesInternal\" description=\"This lists the available subsites.\" other:isinternal=\"true\">");
          // Id puts key before readonly, while RoleAssignmentMemberInternal puts readonly first.
          // Attribute order inside an XML element carries no meaning, so this difference has no
          // effect.
          sb.append("    <attr name=\"Id\"                                                          xs:type=\"string\"      key=\"true\"        readonly=\"true\"     required=\"false\"      desc=\"The Id of the subsite.\"/>");
          sb.append("    <attr name=\"AllowRssFeeds\"                                               xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The AllowRssFeeds of the subsite.\"/>");
          sb.append("    <attr name=\"AlternateCssUrl\"                                             xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The AlternateCssUrl of the subsite.\"/>");
          sb.append("    <attr name=\"AppInstanceId\"                                               xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The AppInstanceId of the subsite.\"/>");
          sb.append("    <attr name=\"ClassicWelcomePage\"                                          xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The ClassicWelcomePage of the subsite.\"/>");
          // Configuration, FooterEmphasis, FooterLayout, HeaderEmphasis, HeaderLayout, Language,
          // LogoAlignment, SearchScope, TenantAdminMembersCanShare and UIVersion are the int
          // columns. The rest are string, boolean or Datetime.
          sb.append("    <attr name=\"Configuration\"                                               xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The Configuration of the subsite.\"/>");
          sb.append("    <attr name=\"Created\"                                                     xs:type=\"Datetime\"                      readonly=\"true\"     required=\"false\"      desc=\"The Created of the subsite.\"/>");
          sb.append("    <attr name=\"CurrentChangeToken_StringValue\"                              xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The CurrentChangeToken_StringValue of the subsite.\"/>");
          sb.append("    <attr name=\"CustomMasterUrl\"                                             xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The CustomMasterUrl of the subsite.\"/>");
          sb.append("    <attr name=\"Description\"                                                 xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The Description of the subsite.\"/>");
          sb.append("    <attr name=\"DesignPackageId\"                                             xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The DesignPackageId of the subsite.\"/>");
          sb.append("    <attr name=\"DocumentLibraryCalloutOfficeWebAppPreviewersDisabled\"        xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The DocumentLibraryCalloutOfficeWebAppPreviewersDisabled of the subsite.\"/>");
          sb.append("    <attr name=\"EnableMinimalDownload\"                                       xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The EnableMinimalDownload of the subsite.\"/>");
          sb.append("    <attr name=\"FooterEmphasis\"                                              xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The FooterEmphasis of the subsite.\"/>");
          sb.append("    <attr name=\"FooterEnabled\"                                               xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The FooterEnabled of the subsite.\"/>");
          sb.append("    <attr name=\"FooterLayout\"                                                xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The FooterLayout of the subsite.\"/>");
          sb.append("    <attr name=\"HeaderEmphasis\"                                              xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The HeaderEmphasis of the subsite.\"/>");
          sb.append("    <attr name=\"HeaderLayout\"                                                xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The HeaderLayout of the subsite.\"/>");
          sb.append("    <attr name=\"HideTitleInHeader\"                                           xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The HideTitleInHeader of the subsite.\"/>");
          sb.append("    <attr name=\"HorizontalQuickLaunch\"                                       xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The HorizontalQuickLaunch of the subsite.\"/>");
          sb.append("    <attr name=\"IsHomepageModernized\"                                        xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The IsHomepageModernized of the subsite.\"/>");
          sb.append("    <attr name=\"IsMultilingual\"                                              xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The IsMultilingual of the subsite.\"/>");
          sb.append("    <attr name=\"IsRevertHomepageLinkHidden\"                                  xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The IsRevertHomepageLinkHidden of the subsite.\"/>");
          sb.append("    <attr name=\"KeepFieldUserResources\"                                      xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The KeepFieldUserResources of the subsite.\"/>");
          sb.append("    <attr name=\"Language\"                                                    xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The Language of the subsite.\"/>");
          sb.append("    <attr name=\"LastItemModifiedDate\"                                        xs:type=\"Datetime\"                      readonly=\"true\"     required=\"false\"      desc=\"The LastItemModifiedDate of the subsite.\"/>");
          sb.append("    <attr name=\"LastItemUserModifiedDate\"                                    xs:type=\"Datetime\"                      readonly=\"true\"     required=\"false\"      desc=\"The LastItemUserModifiedDate of the subsite.\"/>");
          sb.append("    <attr name=\"LogoAlignment\"                                               xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The LogoAlignment of the subsite.\"/>");
          sb.append("    <attr name=\"MasterUrl\"                                                   xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The MasterUrl of the subsite.\"/>");
          sb.append("    <attr name=\"MegaMenuEnabled\"                                             xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The MegaMenuEnabled of the subsite.\"/>");
          sb.append("    <attr name=\"NavAudienceTargetingEnabled\"                                 xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The NavAudienceTargetingEnabled of the subsite.\"/>");
          sb.append("    <attr name=\"NoCrawl\"                                                     xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The NoCrawl of the subsite.\"/>");
          sb.append("    <attr name=\"ObjectCacheEnabled\"                                          xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The ObjectCacheEnabled of the subsite.\"/>");
          sb.append("    <attr name=\"OverwriteTranslationsOnChange\"                               xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The OverwriteTranslationsOnChange of the subsite.\"/>");
          sb.append("    <attr name=\"ResourcePath_DecodedUrl\"                                     xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The ResourcePath_DecodedUrl of the subsite.\"/>");
          sb.append("    <attr name=\"QuickLaunchEnabled\"                                          xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The QuickLaunchEnabled of the subsite.\"/>");
          sb.append("    <attr name=\"RecycleBinEnabled\"                                           xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The RecycleBinEnabled of the subsite.\"/>");
          sb.append("    <attr name=\"SearchScope\"                                                 xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The SearchScope of the subsite.\"/>");
          sb.append("    <attr name=\"ServerRelativeUrl\"                                           xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The ServerRelativeUrl of the subsite.\"/>");
          sb.append("    <attr name=\"SiteLogoUrl\"                                                 xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The SiteLogoUrl of the subsite.\"/>");
          sb.append("    <attr name=\"SyndicationEnabled\"                                          xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The SyndicationEnabled of the subsite.\"/>");
          sb.append("    <attr name=\"TenantAdminMembersCanShare\"                                  xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The TenantAdminMembersCanShare of the subsite.\"/>");
          sb.append("    <attr name=\"Title\"                                                       xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The Title of the subsite.\"/>");
          sb.append("    <attr name=\"TreeViewEnabled\"                                             xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The TreeViewEnabled of the subsite.\"/>");
          sb.append("    <attr name=\"UIVersion\"                                                   xs:type=\"int\"                           readonly=\"true\"     required=\"false\"      desc=\"The UIVersion of the subsite.\"/>");
          sb.append("    <attr name=\"UIVersionConfigurationEnabled\"                               xs:type=\"boolean\"                       readonly=\"true\"     required=\"false\"      desc=\"The UIVersionConfigurationEnabled of the subsite.\"/>");
          sb.append("    <attr name=\"Url\"                                                         xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The Url of the subsite.\"/>");
          sb.append("    <attr name=\"WebTemplate\"                                                 xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The WebTemplate of the subsite.\"/>");
          sb.append("    <attr name=\"WelcomePage\"                                                 xs:type=\"string\"                        readonly=\"true\"     required=\"false\"      desc=\"The WelcomePage of the subsite.\"/>");
          // Closes the info element and then the script. SubsitesInternal, like every ...Internal
          // entry in this section, has no method sub-scripts and no call, so it is a pure column
          // declaration.
          sb.append("  </rsb:info>");
          sb.append("</rsb:script>");
          // Stored as SUBSITESINTERNAL.RSD. The REST table has no SUBSITES.RSD, whereas the SOAP
          // table stores a separate two-column script under that name in its own table.
          scripts.put("SUBSITESINTERNAL.RSD", sb.toString());
          sb.setLength(0);
  // SYS_CONNECT
      scripts.put("SYS_CONNECT.RSD",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\">" +
          "  </rsb:info>" +
          "  <rsb:call op=\"sharepointrestadoTestConnection\"/>" +
          "</rsb:script>" );
  // SYS_DATA
      scripts.put("SYS_DATA.RSD",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"sys_data\" description=\"This is a system table that provides data from the specified OData service. Normally you do not use this table directly. It is used when you access data.\">" +
          "    <attr name=\"Id\" desc=\"Name of the item being passed in.\" key=\"true\" />" +
          "    <input name=\"*\" desc=\"Input varies depending on the table.\" />" +
          "    <input name=\"Table\" desc=\"The name of the table.\" required=\"true\" />" +
          "    <input name=\"Filter\" desc=\"An optional custom filter that can be used instead of the one generated from the query.\"/>" +
          "    <input name=\"QueryOptions\" desc=\"\"/>" +
          "    <input name=\"InlineColumns\" desc=\"In-line columns to return. In-line columns are entities associated with the row.\"/>" +
          "    <input name=\"InlineData\" desc=\"The content of the in-line data. If this parameter is set, the product will parse this data instead of getting data from the source.\"/>" +
          "    <input name=\"DirectUrl\" desc=\"A direct URL to get data from. Overrides all other inputs other than InlineData and gets data from this URL.\"/>" +
          "  </rsb:info>" +
          "  <rsb:script method=\"GET\">" +
          "    <rsb:call op=\"sharepointrestadoExecuteSearch\" in=\"_input\">" +
          "      <rsb:push/>" +
          "    </rsb:call>" +
          "  </rsb:script>" +
          "  <rsb:script method=\"MERGE\">" +
          "    <rsb:call op=\"sharepointrestadoExecuteUpdate\" input=\"_input\">" +
          "      <rsb:push />" +
          "    </rsb:call>" +
          "  </rsb:script>" +
          "  <rsb:script method=\"POST\">" +
          "    <rsb:call op=\"sharepointrestadoExecuteInsert\" input=\"_input\">" +
          "     <rsb:push />" +
          "    </rsb:call>" +
          "  </rsb:script>" +
          "  <rsb:script method=\"DELETE\">" +
          "    <rsb:call op=\"sharepointrestadoExecuteDelete\" input=\"_input\">" +
          "      <rsb:push />" +
          "    </rsb:call>" +
          "  </rsb:script>" +
          "</rsb:script>" );
  // SYS_INDEXES
      scripts.put("SYS_INDEXES.RSD",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">" +
          "    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />" +
          "    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />" +
          "    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />" +
          "    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />" +
          "    <attr name=\"TableName\"                    desc=\"The name of the table.\" />" +
          "    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>" +
          "    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />" +
          "    <attr name=\"Type\"                         desc=\"The type of the column.\" />" +
          "    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />" +
          "    " +
          "    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreListIndexes\" />" +
          "</rsb:script>" );
  // SYS_TABLECOLUMNS
      sb.setLength(0);
      // Builds the REST version of SYS_TABLECOLUMNS. The info block holds five output columns
      // (ColumnName, IsKey, SystemDataType, IsReadOnly, Description) and one TableName input. A
      // single call to sharepointrestadoListColumns follows, with a push nested inside it.
      sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
      sb.append("  <rsb:info title=\"sys_tablecolumns\" description=\"This script lists the table columns.\">");
      sb.append("    <attr name=\"ColumnName\" desc=\"The name of the column.\" />");
      sb.append("    <attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" />");
      sb.append("    <attr name=\"SystemDataType\" desc=\"The data type of the column.\" />");
      sb.append("    <attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />");
      sb.append("    <attr name=\"Description\" desc=\"The description of the column.\" />");
      sb.append("    <input name=\"TableName\" desc=\"The name of the table to describe.\" />");
      sb.append("  </rsb:info>");
      // The call opens right after the info block and nothing follows it. By contrast, the SOAP
      // script stored under the same key goes on to add pseudo-column rows after its call.
      sb.append("  <rsb:call op=\"sharepointrestadoListColumns\" >");
      sb.append("    <rsb:push />");
      sb.append("  </rsb:call>");
      sb.append("</rsb:script>");
      // Stored as SYS_TABLECOLUMNS.RSD. The SOAP section stores a different, longer script under
      // the same key in its own table, so the provider chosen in forProvider decides which text a
      // caller receives.
      scripts.put("SYS_TABLECOLUMNS.RSD", sb.toString());
      // Leaves the builder empty. Every later entry in this section is a string literal, so this
      // is the last use of sb for the REST table.
      sb.setLength(0);
  // SYS_TABLES
      scripts.put("SYS_TABLES.RSD",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"sys_tables\" description=\"This lists the available tables.\">" +
          "  <attr name=\"Id\" />" +
          "  <attr name=\"SchemaName\"/>" +
          "  <attr name=\"CatalogName\"/>" +
          "  <attr name=\"TableType#\"/>" +
          "  <attr name=\"TableName\" desc=\"The name of the table.\"/>" +
          "  </rsb:info>" +
          "  <rsb:call op=\"sharepointrestadoListTables\">" +
          "  <rsb:push/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // AddAttachment
      scripts.put("ADDATTACHMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"AddAttachment\" description=\"Add an attachment into a sharepoint list.\">" +
          "    <input name=\"ListTitle\"                   description=\"Title of the list item.\" />" +
          "    <input name=\"ItemId\"                      description=\"Id of the list item.\" />" +
          "    <input name=\"FileName\"                    description=\"Name of the File to be added in document library\" />" +
          "    <input name=\"InputFilePath\"               description=\"Location of the file to be attached.\" />" +
          "    <input name=\"Content\"                     description=\"The content as InputStream to be uploaded when InputFilePath is not specified.\" streaminput=\"true\"  /> \t" +
          "    <output name=\"RelativeUrl\"                description=\"Relative URL of the attachment that has been added.\"/>" +
          "    <output name=\"Status\"                     description=\"Message indicating whether the operation was successful or not.\"/>" +
          "    </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"AddAttachment\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // CheckInDocument
      scripts.put("CHECKINDOCUMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"CheckInDocument\" description=\"Check in specific document inside document library.\">" +
          "    <input name=\"RelativeURL\"                 description=\"Relative URL of the folder.\" />" +
          "    <input name=\"DocumentName\"                description=\"Name of the File to be Checked in.\" />" +
          "    <input name=\"Comment\"                     description=\"Optional message while Checking in Document.\" />" +
          "   \t" +
          "    <output name=\"Status\"                     description=\"Message indicating whether the operation was successful or not.\"/>" +
          "    </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"CheckInDocument\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // CheckOutDocument
      scripts.put("CHECKOUTDOCUMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"CheckOutDocument\" description=\"Check out specific document inside document library.\">" +
          "    <input name=\"RelativeURL\"                 description=\"Relative URL of the folder.\" />" +
          "    <input name=\"DocumentName\"                description=\"Name of the File to be Checked in.\" />" +
          "   \t" +
          "    <output name=\"Status\"                     description=\"Message indicating whether the operation was successful or not.\"/>" +
          "    </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"CheckOutDocument\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // CopyDocument
      scripts.put("COPYDOCUMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"CopyDocument\" description=\"Copies the file to the destination URL..\">" +
          "    <input name=\"SourceFileRelativeUrl\"             description=\"Relative URL of the source file.\" />" +
          "    <input name=\"DestFileRelativeUrl\"               description=\"Relative URL of the destination file.\" />" +
          "  \t<output name=\"Status\"                           description=\"Message indicating whether the operation was successful or not.\"/>" +
          "  </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"CopyDocument\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // CreateFolder
      scripts.put("CREATEFOLDER.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"CreateFolder\" description=\"Adds a folder to a document library on a SharePoint site.\">" +
          "    <input name=\"RelativeURL\"           description=\"Relative URL of the folder.\" />" +
          "    <input name=\"FolderName\"            description=\"Name of the folder to be created.\" />" +
          "\t    <output name=\"Id\"                   description=\"Unique identifier Value Returned after completing the operation.\"/>" +
          "    <output name=\"Status\"               description=\"Message indicating whether the operation was successful or not.\"/>" +
          "    </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"CreateFolder\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // DeleteAttachment
      scripts.put("DELETEATTACHMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"DeleteAttachment\" description=\"Deletes an attachment from Sharepoint list.\">" +
          "    <input name=\"ListTitle\"                   description=\"Title of the list item.\" />" +
          "    <input name=\"ItemId\"                      description=\"Id of the list item.\" />" +
          "    <input name=\"FileName\"                    description=\"Name of the File to be added in document library\" />" +
          "\t    <output name=\"Status\"                     description=\"Message indicating whether the operation was successful or not.\"/>" +
          "    </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"DeleteAttachment\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // DeleteDocument
      scripts.put("DELETEDOCUMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"DeleteDocument\" description=\"Delete a Document from the SharePoint document library.\">" +
          "    <input name=\"RelativeURL\"                description=\"Relative URL of the Folder.\" />" +
          "    <input name=\"DocumentName\"               description=\"Name of the File to be Deleted.\" />" +
          "\t    <output name=\"Status\"                    description=\"Message indicating whether the operation was successful or not.\"/>" +
          "    </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"DeleteDocument\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // DiscardCheckOutDocument
      scripts.put("DISCARDCHECKOUTDOCUMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"DiscardCheckOutDocument\"   description=\"Reverts an existing checkout for the file.\">" +
          "    <input name=\"RelativeURL\"                 description=\"Relative URL of the folder.\" />" +
          "    <input name=\"DocumentName\"                description=\"Name of the File to be Checked in.\" />" +
          "   \t" +
          "    <output name=\"Status\"                     description=\"Message indicating whether the operation was successful or not.\"/>" +
          "    </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"DiscardCheckOutDocument\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // DownloadAttachment
      scripts.put("DOWNLOADATTACHMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"DownloadAttachment\" description=\"Download a document from the SharePoint list.\">" +
          "    <input  name=\"File\"           description=\"The path of the file to be saved.\" />" +
          "    <input  name=\"RemoteFile\"     description=\"The path of the file on the server. This can be the full URL or simply the file name. If you use the name of the file, the latest version will be downloaded.\" />" +
          "    <input  name=\"Encoding\"       description=\"The data will be output to FileData in the specified encoding.\" values=\"NONE, BASE64\" default=\"BASE64\" />" +
          "    <input  name=\"FileStream\"     description=\"OutputStream to write the downloaded attachment. Only used if File is not provided.\"  streamoutput=\"true\" />" +
          "    <input  name=\"ReadTimeout\"    description=\"How many seconds the download may run. If given the download always fails if it runs longer than this, unlike Timeout which only triggers if the download stalls.\" />" +
          "    " +
          "    <output name=\"Result\"       description=\"Boolean value indicating whether the operation was successful.\"  />" +
          "    <output name=\"FileData\"     description=\"The downloaded file content. Only returned if File and FileStream is not set.\" />" +
          "  </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"DownloadAttachment\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // DownloadDocument
      scripts.put("DOWNLOADDOCUMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"DownloadDocument\" description=\"Download a document from the SharePoint library.\">" +
          "    <input  name=\"File\"         description=\"The path of the file to be saved. You should include the new filename. For example, 'C:/Users/User/Desktop/DownloadedFile.txt'.\" />" +
          "    <input  name=\"Library\"      description=\"The name of the library on the SharePoint server. For example, 'Shared Documents'.\" />" +
          "    <input  name=\"RemoteFile\"   description=\"This can be either the relative path to the library or the full URL of the file.\" />" +
          "    <input  name=\"Encoding\"     description=\"The data will be output to FileData in the specified encoding.\" values=\"NONE, BASE64\" default=\"BASE64\" />" +
          "    <input  name=\"FileStream\"   description=\"OutputStream to write the downloaded document. Only returned if File is not set.\"  streamoutput=\"true\" />" +
          "    <input  name=\"ReadTimeout\"  description=\"How many seconds the download may run. If given the download always fails if it runs longer than this, unlike Timeout which only triggers if the download stalls.\" />" +
          "    <output name=\"Result\"       description=\"Boolean value indicating whether the operation was successful.\"/>" +
          "    <output name=\"FileData\"     description=\"The downloaded file content. Only returned if File and FileStream is not set.\" />" +
          "  </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"DownloadDocument\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // GetAdminConsentURL
      scripts.put("GETADMINCONSENTURL.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "     <rsb:info title=\"GetAdminConsentURL\" description=\"Gets the admin consent URL that must be opened separately by an admin of a given domain to grant access to your application. Only needed when using custom OAuth credentials.\">" +
          "         <input  name=\"CallbackUrl\"   description=\"The URL the user will be redirected to after authorizing your application. This value must match the Reply URL in the Azure AD app settings.\"   />" +
          "         <input  name=\"State\"         desc=\"The same value for state that you sent when you requested the authorization code.\"                    />" +
          "         <input  name=\"Scope\"         desc=\"The scope or permissions you are requesting from the Admin\"   default=\"AllSites.Manage\" />" +
          "        <output name=\"URL\"           desc=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"   />" +
          "    </rsb:info>" +
          "     <rsb:call op=\"sharepointrestadoGetAdminOAuthAuthorizationURL\">" +
          "         <rsb:push />" +
          "     </rsb:call>" +
          " </rsb:script>" );
  // GetCurrentUser
      scripts.put("GETCURRENTUSER.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"GetCurrentUser\" description=\"Retrieves information about the current logged in user.\">" +
          "    <output name=\"Id\"           xs:type=\"int\"         desc=\"The id of the user.\" />" +
          "    <output name=\"Title\"        xs:type=\"string\"      desc=\"The title of the user.\" />" +
          "    <output name=\"Email\"        xs:type=\"string\"      desc=\"The email of the user.\" />" +
          "    <output name=\"IsSiteAdmin\"  xs:type=\"boolean\"     desc=\"Whether the user is a site admin or not.\" />" +
          "  </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"GetCurrentUser\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // GetOAuthAccessToken
      scripts.put("GETOAUTHACCESSTOKEN.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"GetOAuthAccessToken\" description=\"Gets the OAuth access token from SharePoint. \">" +
          "    <input name=\"AuthMode\"            desc=\"The type of authentication mode to use. The allowed values are APP, WEB. \"/>" +
          "    <input name=\"Verifier\"            desc=\"The verifier token returned by SharePoint after using the URL obtained with GetOAuthAuthorizationURL. Required for only the Web AuthMode.\" />" +
          "    <input name=\"CallbackUrl\"         desc=\"The URL the user will be redirected to after authorizing your application.\" />" +
          "    <input name=\"Scope\"               desc=\"The scope or permissions you are requesting from the user.\"/>" +
          "    <input name=\"State\"               desc=\"Any value that you wish to be sent with the callback.\"/>" +
          "    <input name=\"Prompt\"             description=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app.\" />" +
          "    <output name=\"OAuthAccessToken\"   desc=\"The authentication token returned from SharePoint.\"/>" +
          "    <output name=\"OAuthRefreshToken\"  desc=\"A token that may be used to obtain a new access token.\"/>" +
          "    <output name=\"ExpiresIn\"          desc=\"The remaining lifetime for the access token in seconds.\"/>" +
          "  </rsb:info>" +
          "  <rsb:set attr=\"operationName\"           value=\"GetOAuthAccessToken\" />" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // GetOAuthAuthorizationURL
      scripts.put("GETOAUTHAUTHORIZATIONURL.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the SharePoint authorization URL. Access the URL returned in the output in a Web browser. This requests the access token that can be used as part of the connection string to SharePoint.\">" +
          "    <input name=\"CallbackUrl\"        desc=\"The URL that Sharepoint will return to after the user has authorized your app.\" required=\"true\"/>" +
          "    <input name=\"Scope\"              desc=\"The scope or permissions you are requesting from the user.\"   default=\"AllSites.Manage\" />" +
          "    <input name=\"State\"              desc=\"Any value that you wish to be sent with the callback.\"/>" +
          "    <input name=\"Prompt\"             description=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app.\" />" +
          "    <output name=\"URL\"               desc=\"The URL to be entered into a Web browser to obtain the verifier token and authorize the data provider with.\"/>" +
          "  </rsb:info>" +
          "  <rsb:set attr=\"operationName\"           value=\"GetOAuthAuthorizationURL\" />" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // MoveAttachmentOrDocument
      scripts.put("MOVEATTACHMENTORDOCUMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title='MoveAttachmentOrDocument' desc='Moves a document or attachment from a source folder to a destination folder.'>" +
          "    <input name=\"SourceFileURL\"                     desc=\"URL of the source file, relative to the base &rpUrl; supplied in the &prodtype;'s connection properties. <br><br>For example:<br><b>Root Directory file</b>: <var> /Shared Documents/filename.txt</var><br><b>Sub-directory file</b>: <var>/Shared Documents/MyFolder/filename.txt</var><br>If you set the &rpUrl; connection property to a site collection, the relative URL will correspond with a path on the <b> base site</b>. <br>If the &rpUrl; connection property points to a specific site, the relative URL will be relative to the site supplied in the &rpUrl;.\"                                                           required=\"true\"/>" +
          "    <input name=\"DestinationFolderURL\"              desc=\"URL of the destination folder where you want to move the file ,relative to the base &rpUrl; supplied in the &prodtype;'s connection properties. <br><br>For example:<br><b>Root Directory</b>: <var> /Shared Documents/</var><br><b>Sub-directory</b>: <var>/Shared Documents/MyFolder/</var><br>If you set the &rpUrl; connection property to a site collection, the relative URL will correspond with a path on the <b> base site</b>. <br>If the &rpUrl; connection property points to a specific site, the relative URL will be relative to the site supplied in the &rpUrl;.\"                   required=\"true\"/>" +
          "    <output name=\"Result\"                          desc=\"Value indicating whether the operation was successful.\" />" +
          "  </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"MoveAttachmentOrDocument\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\" />" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // RefreshOAuthAccessToken
      scripts.put("REFRESHOAUTHACCESSTOKEN.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with SharePoint.\">" +
          "    <input name=\"OAuthRefreshToken\"          desc='The old token to be refreshed.' />" +
          "    <output name=\"OAuthAccessToken\"         desc='The authentication token returned from SharePoint.'/>" +
          "    <output name=\"ExpiresIn\"                desc='The remaining lifetime on the access token.'/>" +
          "  </rsb:info>" +
          "  <rsb:set attr=\"operationName\"           value=\"RefreshOAuthAccessToken\" />" +
          "  <rsb:set attr=\"_input.GrantType\" value=\"REFRESH\" />" +
          "  <rsb:set attr=\"authMode\" value=\"WEB\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\">" +
          "    <rsb:push/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // RenameAttachmentOrDocument
      scripts.put("RENAMEATTACHMENTORDOCUMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title='RenameAttachmentOrDocument' desc='Renames a document or attachment.'>" +
          "      <input name=\"SourceFileURL\"                     desc=\"URL of the file you want to rename, relative to the base &rpUrl; supplied in the &prodtype;'s connection properties. <br><br>For example:<br><b>Root Directory file</b>: <var> /Shared Documents/filename.txt</var><br><b>Sub-directory file</b>: <var>/Shared Documents/MyFolder/filename.txt</var><br>If you set the &rpUrl; connection property to a site collection, the relative URL will correspond with a path on the <b> base site</b>. <br>If the &rpUrl; connection property points to a specific site, the relative URL will be relative to the site supplied in the &rpUrl;.\"                                                           required=\"true\"/>" +
          "    <input name=\"NewFileName\"                         desc=\"New name of the file, with extension.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                     required=\"true\"/>" +
          "    <output name=\"Result\"                          desc=\"Value indicating whether the operation was successful.\" />" +
          "  </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"RenameAttachmentOrDocument\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\" />" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // UploadDocument
      scripts.put("UPLOADDOCUMENT.RSB",  
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
          "  <rsb:info title=\"UploadDocument\" description=\"Uploads a document into the SharePoint library.\">" +
          "    <input name=\"RelativeUrl\"                 description=\"The URL of the folder you would like to upload file(s) to, relative to the base &rpUrl; supplied in the &prodtype;'s connection properties. <br><br>For example:<br>Root folder: <var> Shared Documents</var><br>Sub-folder: <var> Shared Documents/MyFolder</var><br><br>If you set the &rpUrl; connection property to a site collection, the relative URL will correspond with a path on the <b> base site</b>. <br>If the &rpUrl; connection property points to a specific site, the relative URL will be relative to the site supplied in the &rpUrl;.\" />" +
          "    <input name=\"InputFilePath\"               description=\"The location of the file to be uploaded.\" />" +
          "    <input name=\"FileName\"                    description=\"Name of the File to be created.\" />" +
          "    <input name=\"Overwrite\"                   description=\"Boolean value to overwrite the existing file data.\" />" +
          "    <input name=\"Content\"                     description=\"The content as InputStream to be uploaded when InputFilePath is not specified.\" streaminput=\"true\"  /> \t" +
          "    <output name=\"Id\"                         description=\"Unique identifier Value Returned after completing the operation.\"/>" +
          "    <output name=\"Status\"                     description=\"Message indicating whether the operation was successful or not.\"/>" +
          "    </rsb:info>" +
          "  <rsb:set attr=\"operationname\" value=\"UploadDocument\"/>" +
          "  <rsb:call op=\"sharepointrestadoExecuteOperation\" out=\"out\">" +
          "    <rsb:push item=\"out\"/>" +
          "  </rsb:call>" +
          "</rsb:script>" );
  // SYS_ACTIVATELICENSE
      scripts.put("SYS_ACTIVATELICENSE.RSB", 
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">" +
          "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>" +
          "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreInstallLicense\"/>" +
          "</rsb:script>");
  // SYS_CLEARMETADATACACHE
      scripts.put("SYS_CLEARMETADATACACHE.RSB", 
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">" +
          "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />" +
          "    <input name=\"Name\" desc=\"The table or procedure name.\"/>" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreClearMetadataCache\"/>" +
          "</rsb:script>");
  // SYS_INSTALLTRIALLICENSE
      scripts.put("SYS_INSTALLTRIALLICENSE.RSB", 
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">" +
          "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>" +
          "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>" +
          "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreInstallLicense\"/>" +
          "</rsb:script>");
  // SYS_EXTENSIONCOLUMNS
      scripts.put("SYS_EXTENSIONCOLUMNS.RSD", 
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">" +
          "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />" +
          "  </rsb:info>" +
          "</rsb:script>");
    }
  {Hashtable<String,String> scripts = new Hashtable<String,String>();
  // The SOAP section fills a local table and registers it under SOAP only after its last put, at
  // the end of this block. Because class initialization completes first, callers never see the
  // table half filled. The builder is fresh and empty here, and later builder entries depend on
  // resets made when earlier ones were stored.
  StringBuilder sb = new StringBuilder();
  // Attachments
  scripts.put("ATTACHMENTS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
      "  <rsb:info title=\"Attachments\" description=\"Read or delete Attachments for the specified item on the specified list.\">" +
      "    <attr name=\"Url\"             xs:type=\"string\"       readonly=\"true\"     key=\"true\"           desc=\"Description of the term set.\"/>" +
      "    <attr name=\"List\"            xs:type=\"string\"       readonly=\"true\"     required=\"true\"      desc=\"The internal name of the list to retrieve attachments from.\"/>" +
      "    <attr name=\"ListDisplayName\" xs:type=\"string\"       readonly=\"true\"     required=\"true\"      desc=\"The display name of the list to retrieve attachments from.\"/>" +
      "    <attr name=\"ItemID\"          xs:type=\"string\"       readonly=\"true\"     required=\"true\"      desc=\"The ID of the item on the list to retrieve attachments from.\"/>" +
      "    <attr name=\"Name\"            xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"The name of the attachment on the item.\"/>" +
      "  </rsb:info>" +
      "  <rsb:script method=\"GET\">" +
      "    <rsb:set attr=\"_input.operationname\" value=\"spsListAttachments\"/>" +
      "    <rsb:call op=\"sharepointadoExecuteOperation\" output=out>" +
      "      <rsb:push item=out />" +
      "    </rsb:call>" +
      "  </rsb:script>" +
      "  <rsb:script method=\"POST\">" +
      "    <rsb:throw code=500 desc=\"Call the AddAttachments stored procedure to add new attachments to a list item.\" />" +
      "  </rsb:script>" +
      "  <rsb:script method=\"MERGE\">" +
      "    <rsb:throw code=500 desc=\"Updates to attachments are not supported.\" />" +
      "  </rsb:script>" +
      "  <rsb:script method=\"DELETE\">" +
      "    <rsb:set attr=\"_input.operationname\" value=\"spsDeleteAttachment\"/>" +
      "    <rsb:call op=\"sharepointadoExecuteOperation\" output=out>" +
      "      <rsb:push />" +
      "    </rsb:call>" +
      "  </rsb:script>" +
      "</rsb:script>" );
  // FileVersions
  scripts.put("FILEVERSIONS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
      "  <rsb:info title=\"FileVersions\" description=\"Lists the versions of files available on SharePoint.\">" +
      "    <attr name=\"ID\"                    xs:type=\"string\"       readonly=\"true\"      key=\"true\"          desc=\"The ID of the version.\" />" +
      "    <attr name=\"Comments\"              xs:type=\"string\"       readonly=\"true\"      required=\"false\"    desc=\"Comments about the particular version.\"/>" +
      "    <attr name=\"CreateBy\"              xs:type=\"string\"       readonly=\"true\"      required=\"false\"    desc=\"The username of the SharePoint user who modified this version of the file.\"/>" +
      "    <attr name=\"Date\"                  xs:type=\"datetime\"     readonly=\"true\"      required=\"false\"    desc=\"When the file was modified.\"/>" +
      "    <attr name=\"Size\"                  xs:type=\"string\"       readonly=\"true\"      required=\"false\"    desc=\"The size of this version of the file.\"/>" +
      "    <attr name=\"Url\"                   xs:type=\"string\"       readonly=\"true\"      required=\"false\"    desc=\"The URL to this version of the file.\"/>" +
      "    <attr name=\"Library\"               xs:type=\"string\"       readonly=\"true\"      required=\"true\"     desc=\"The library name on SharePoint you are listing versions from. A library must be specified to retrieve the versions for a file.\" default=\"Shared Documents\" other:appwizard=\"true\"/>" +
      "    <attr name=\"File\"                  xs:type=\"string\"       readonly=\"true\"      required=\"true\"     desc=\"The name of the file on SharePoint to list versions for. A file must be specified to retrieve the versions for a file.\" other:appwizard=\"true\"/>" +
      "  </rsb:info>" +
      "  <rsb:script method=\"GET\">" +
      "    <rsb:set attr=\"global.operationname\" value=\"spsListVersions\"/>" +
      "    <rsb:call op=\"sharepointadoExecuteOperation\" input=\"global\">" +
      "      <rsb:push/>" +
      "    </rsb:call>" +
      "  </rsb:script>" +
      "</rsb:script>" );
  // GetValidTerms
  sb.setLength(0);
  // Begins GetValidTerms. The builder is still empty here because the two earlier SOAP entries
  // were literals. The setLength(0) just before only matters if entries are reordered later.
  sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
  sb.append("  <rsb:info title=\"GetValidTerms\" description=\"Gets a list of valid terms for the specified column on the specified table.\">");
  // ID is the key. All eighteen columns of this script are readonly, and the booleans among them
  // are IsOpen, Deprecated, IsDefaultLabel, IsTaggingAvailable and HasChildTerms.
  sb.append("    <attr name=\"ID\"                      xs:type=\"string\"       readonly=\"true\"     key=\"true\"           desc=\"The identifier of the term.\"/>");
  sb.append("    <attr name=\"TermLabelValue\"          xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"The label of the term.\"/>");
  sb.append("    <attr name=\"Description\"             xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"Description of the term set.\"/>");
  sb.append("    <attr name=\"NameInRequestedLang\"     xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"The name of the term set in the language requested by the client.\"/>");
  sb.append("    <attr name=\"IsOpen\"                  xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if the term set is open.\"/>");
  sb.append("    <attr name=\"Deprecated\"              xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if the term is deprecated.\"/>");
  sb.append("    <attr name=\"InternalId\"              xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"Internal identifier for the term.\"/>");
  sb.append("    <attr name=\"TermSetContact\"          xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"Term set contact.\"/>");
  sb.append("    <attr name=\"ContainerDesc\"           xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"Container node for the description.\"/>");
  sb.append("    <attr name=\"SingleTermLabelDesc\"     xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"This fully describes a single term label.\"/>");
  sb.append("    <attr name=\"IsDefaultLabel\"          xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"True if the term label is the default term label.\"/>");
  sb.append("    <attr name=\"BelongsTo\"               xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"This item describes a term set to which a term belongs.\"/>");
  sb.append("    <attr name=\"IsTaggingAvailable\"      xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"If the term set is available for tagging, this value is true.\"/>");
  sb.append("    <attr name=\"TermPath\"                xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"Term path of the term with term labels.\"/>");
  sb.append("    <attr name=\"TermpathoftermwithIds\"   xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"Term path of term with identifiers.\"/>");
  sb.append("    <attr name=\"ChildTerms\"              xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"A string value that indicates a custom sort order for the child terms of the term identified by PertainingToTerm.\"/>");
  sb.append("    <attr name=\"HasChildTerms\"           xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"True if the term has child terms.\"/>");
  sb.append("    <attr name=\"PertainingToTerm\"        xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"Identifier of the term that this term set information is pertaining to.\"/>");
  // List, ColumnName and LocaleId are inputs, and the first two carry other:appwizard="true".
  // LocaleId's description states a default of 1033, which is only text; nothing in this class
  // applies it.
  sb.append("    <input name=\"List\" desc=\"The name of the list to get valid terms for.\" other:appwizard=\"true\"/>");
  sb.append("    <input name=\"ColumnName\" desc=\"The name of the column to get valid terms for.\" other:appwizard=\"true\"/>");
  sb.append("    <input name=\"LocaleId\" desc=\"The locale Id for the term. Defaults to 1033.\" />");
  sb.append("  </rsb:info>");
  sb.append("  <rsb:script method=\"GET\">");
  // Only a GET sub-script is defined. It calls sharepointadoGetValidTerms and pushes the item
  // named out, so no insert, update or delete path exists for this name.
  sb.append("    <rsb:call op=\"sharepointadoGetValidTerms\" output=out>");
  sb.append("          <rsb:push item=out />");
  sb.append("    </rsb:call>");
  sb.append("  </rsb:script>");
  sb.append("</rsb:script>");
  // The put and the reset share one line, so the Groups entry that follows starts appending right
  // away without a reset of its own. Dropping this setLength(0) would leave the GetValidTerms text
  // in front of Groups.
  scripts.put("GETVALIDTERMS.RSD", sb.toString()); sb.setLength(0);
  // Groups
  sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
  // Groups defines all four method sub-scripts below: GET, POST, MERGE and DELETE. Each sets
  // operationname to a different sps-prefixed value and calls sharepointadoExecuteOperation with
  // ignoreprefix="sps".
  sb.append("  <rsb:info title=\"Groups\" description=\"Create, update, delete, and query Groups from SharePoint.\">");
  // Name# is the key. All five columns are readonly="false", which matches the write sub-scripts
  // defined below; the read-only tables in this section mark their columns readonly="true".
  sb.append("    <attr name=\"Name#\"                    xs:type=\"string\"       readonly=\"false\"    key=\"true\"           desc=\"The name of the group.\"/>");
  sb.append("    <attr name=\"Description#\"             xs:type=\"string\"       readonly=\"false\"    required=\"false\"     desc=\"A description of the group.\"/>");
  // The Java literal holds four backslashes, so the stored script text contains two backslash
  // characters between DOMAIN and username. The same applies to DefaultLogin# two lines below.
  sb.append("    <attr name=\"OwnerLogin#\"              xs:type=\"string\"       readonly=\"false\"    required=\"false\"     desc=\"The user name of the owner of the group. This value should be in the format DOMAIN\\\\username.\"/>");
  sb.append("    <attr name=\"OwnerType#\"               xs:type=\"string\"       readonly=\"false\"    required=\"false\"     desc=\"The type of owner. User or group.\" />");
  sb.append("    <attr name=\"DefaultLogin#\"            xs:type=\"string\"       readonly=\"false\"    required=\"false\"     desc=\"The user name of the default user for the group. This value should be in the format DOMAIN\\\\username.\"/>");
  sb.append("    <input name=\"UserName\"                desc=\"The logical name of the user to return groups for. Specify this value on the SELECT statement to return only groups the specified User is in.\" other:appwizard=\"true\"/>");
  sb.append("  </rsb:info>");
  sb.append("  <rsb:script method=\"GET\">");
  // GET maps to spsListGroups, and POST, MERGE and DELETE below map to spsAddGroups,
  // spsUpdateGroup and spsDeleteGroup. Renaming a value changes which operation that method
  // reaches, since all four share the same call.
  sb.append("    <rsb:set attr=\"operationname\" value=\"spsListGroups\"/>");
  sb.append("      <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
  sb.append("        <rsb:push item=out />");
  sb.append("      </rsb:call>");
  sb.append("  </rsb:script>");

  sb.append("  <rsb:script method=\"POST\">");
  sb.append("    <rsb:set attr=\"operationname\" value=\"spsAddGroups\"/>");
  sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
  sb.append("      <rsb:push item=out />");
  sb.append("    </rsb:call>");
  sb.append("  </rsb:script>");
  
  sb.append("  <rsb:script method=\"MERGE\">");
  sb.append("    <rsb:set attr=\"operationname\" value=\"spsUpdateGroup\"/>");
  sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
  sb.append("      <rsb:push item=out />");
  sb.append("    </rsb:call>");
  sb.append("  </rsb:script>");

  sb.append("  <rsb:script method=\"DELETE\">");
  sb.append("    <rsb:set attr=\"operationname\" value=\"spsDeleteGroup\"/>");
  sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
  sb.append("      <rsb:push item=out />");
  sb.append("    </rsb:call>");
  sb.append("  </rsb:script>");
  
  sb.append("</rsb:script>");
  // Same-line reset again: Lists, the next entry, depends on it to start from an empty builder.
  scripts.put("GROUPS.RSD", sb.toString()); sb.setLength(0);
  // Lists
  sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
  // Unlike Groups, Lists writes its operationname and two conditional settings outside any method
  // sub-script, into globalin. Only one sub-script exists, for GET, and it passes globalin as the
  // call input.
  sb.append("  <rsb:info title=\"Lists\" description=\"Lists the available lists in SharePoint.\">");
  sb.append("    <attr name=\"ID\"                      xs:type=\"string\"       readonly=\"true\"     key=\"true\"           desc=\"The Id of the list.\"/>");
  // Title and BaseTemplate are the two columns whose descriptions say they may be used in a WHERE
  // clause. They are exactly the two inputs the checks further down copy into globalin.
  sb.append("    <attr name=\"Title\"                   xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"The title of the list. This column may be used in the WHERE clause and may be used with a wild card (*) character.\"/>");
  sb.append("    <attr name=\"Description\"             xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"A description for the list.\"/>");
  sb.append("    <attr name=\"BaseTemplate\"            xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"Indicates the type of template used to create the list. This column may be used in the WHERE clause.\"/>");
  sb.append("    <attr name=\"Version\"                 xs:type=\"double\"       readonly=\"true\"     required=\"false\"     desc=\"The version of the list.\"/>");
  sb.append("    <attr name=\"Url\"                     xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"The default URL of the list.\" />");
  sb.append("    <attr name=\"EmailAlias\"              xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"The email alias of the list.\" />");
  sb.append("    <attr name=\"ImageUrl\"                xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"The image URL of the list.\" />");
  // Column types here include double for Version and integer for ItemCount alongside string,
  // datetime and boolean. ID is the only key, and every column is readonly.
  sb.append("    <attr name=\"ItemCount\"               xs:type=\"integer\"      readonly=\"true\"     required=\"false\"     desc=\"The number of items in the list.\" />");
  sb.append("    <attr name=\"Item_Deleted\"            xs:type=\"datetime\"     readonly=\"true\"     required=\"false\"     desc=\"The last time an item was deleted from this list.\" />");
  sb.append("    <attr name=\"Item_Modified\"           xs:type=\"datetime\"     readonly=\"true\"     required=\"false\"     desc=\"The last time an item was modified from this list.\" />");
  sb.append("    <attr name=\"SendToUrl\"               xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"The send-to URL of the list.\" />");
  sb.append("    <attr name=\"Created\"                 xs:type=\"datetime\"     readonly=\"true\"     required=\"false\"     desc=\"The time when the list was created.\" />");
  sb.append("    <attr name=\"AllowDeletion\"           xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"Whether items can be deleted.\" />");
  sb.append("    <attr name=\"AllowMultiResponses\"     xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if multiple responses are enabled for the survey.\" />");
  sb.append("    <attr name=\"Direction\"               xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"A string that contains LTR if the reading order is left-to-right, RTL if it is right-to-left, or None.\" />");
  sb.append("    <attr name=\"EnableAssignedToEmail\"   xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if assigned-to emails are enabled. Only applies to issues lists.\" />");
  sb.append("    <attr name=\"EnableAttachments\"       xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if attachments may be added to items in the list. Does not apply to document libraries.\" />");
  sb.append("    <attr name=\"EnableModeration\"        xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if content approval is enabled for the list.\" />");
  sb.append("    <attr name=\"EnableVersioning\"        xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if versioning is enabled for the list.\" />");
  sb.append("    <attr name=\"Hidden\"                  xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if the list is hidden so that it does not appear on the Documents and Lists page, Quick Launch bar, Modify Site Content page, or Add Column page as an option for lookup fields.\" />");
  sb.append("    <attr name=\"MultipleDataList\"        xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if a meeting-workspace site contains data for multiple meeting instances within the site.\" />");
  sb.append("    <attr name=\"Ordered\"                 xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if items in the list can be sorted on the Edit View page.\" />");
  sb.append("    <attr name=\"Showuser\"                xs:type=\"boolean\"      readonly=\"true\"     required=\"false\"     desc=\"Boolean indicating if the names of users are shown in the results of the survey.\" />");
  sb.append("  </rsb:info>");
  sb.append("  <rsb:set attr=\"globalin.operationname\" value=\"spsListLists\"/>");
  // The check on _input.Title wraps the copy of that value into globalin.mask, and the next check
  // does the same for BaseTemplate into globalin.listtype. The globalin names differ from the
  // input names they are fed from, so renaming either side breaks the link.
  sb.append("  <rsb:check attr=\"_input.Title\">");
  sb.append("    <rsb:set attr=\"globalin.mask\" value=\"[_input.Title]\"/>");
  sb.append("  </rsb:check>");
  sb.append("  <rsb:check attr=\"_input.BaseTemplate\">");
  sb.append("    <rsb:set attr=\"globalin.listtype\" value=\"[_input.BaseTemplate]\"/>");
  sb.append("  </rsb:check>");
  sb.append("  <rsb:script method=\"GET\">");
  // The call takes globalin as input, so operationname spsListLists and the optional mask and
  // listtype set above reach sharepointadoExecuteOperation together.
  sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" input=globalin output=out>");
  sb.append("      <rsb:push item=out />");
  sb.append("    </rsb:call>");
  sb.append("  </rsb:script>");
  sb.append("</rsb:script>");
  // Stored and cleared on one line. Permissions starts appending on the next line with no reset of
  // its own.
  scripts.put("LISTS.RSD", sb.toString()); sb.setLength(0);
  // Permissions
sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
// The Permissions description states a rule for its inputs. With an empty ItemID, ObjectType
// should be List or Web, and List also needs an ObjectName; otherwise ObjectName must accompany
// ItemID. This class stores that rule as text and enforces none of it.
sb.append("  <rsb:info title=\"Permissions\" description=\"The permissions for a site or list.   Note: If ItemID is empty, the ObjectType should be set to List or web (an ObjectName must be specified when the ObjectType is list). If not, the ObjectName must be specified along with the ItemID.\">");
// MemberID is the key. Mask, MemberIsUser, MemberGlobal and RoleName are required and readonly,
// and ObjectName, ObjectType and ItemID are declared as inputs rather than columns.
sb.append("    <attr name=\"MemberID\"      xs:type=\"string\"    readonly=\"true\"     key=\"true\"          desc=\"The ID of the permission.\"/>");
sb.append("    <attr name=\"Mask\"          xs:type=\"long\"      readonly=\"true\"     required=\"true\"     desc=\"A 32-bit integer in 0x00000000 format that represents a Microsoft.SharePoint.SPRights value and defines the permission. Use the pipe symbol ('|') in C# or Or in Microsoft Visual Basic to delimit values when creating a custom permission mask that combines permissions.\"/>");
sb.append("    <attr name=\"MemberIsUser\"  xs:type=\"bool\"      readonly=\"true\"     required=\"true\"     desc=\"Indicate whether it is the permission for user.\"/>");
sb.append("    <attr name=\"MemberGlobal\"  xs:type=\"bool\"      readonly=\"true\"     required=\"true\"     desc=\"Indicate whether it is the permission for group.\"/>");
sb.append("    <attr name=\"RoleName\"      xs:type=\"string\"    readonly=\"true\"     required=\"true\"     desc=\"A string that contains the name of the site group, the name of the cross-site group, or the user name (DOMAIN\\User_Alias) of the user to whom the permission applies.\"/>");
sb.append("    <input name=\"ObjectName\"    xs:type=\"string\"   readonly=\"true\"     desc=\"A string that contains the name of the list or site.\"/>");
sb.append("    <input name=\"ObjectType\"    xs:type=\"string\"   readonly=\"true\"     desc=\"A string that specifies either List or Web.\"/>");
sb.append("    <input name=\"ItemID\"        xs:type=\"string\"   readonly=\"true\"     desc=\"ID of the item.\"/>");
sb.append("  </rsb:info>");
sb.append("  <rsb:script method=\"GET\">");
// The only sub-script is GET. It writes spsListPermissions into _input.operationname before the
// call, so the operation name travels inside the same item as the caller's inputs.
sb.append("    <rsb:set attr=\"_input.operationname\" value=\"spsListPermissions\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");
sb.append("</rsb:script>");
  scripts.put("PERMISSIONS.RSD", sb.toString()); sb.setLength(0);
  // Roles
sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
// Roles follows the Groups pattern: four method sub-scripts, each with its own sps-prefixed
// operationname and the same call with ignoreprefix="sps".
sb.append("  <rsb:info title=\"Roles\" description=\"Create, update, delete, and query Roles from SharePoint.\">");
sb.append("    <attr name=\"Name#\"                   xs:type=\"string\"       readonly=\"false\"     key=\"true\"           desc=\"The name of the role.\"/>");
sb.append("    <attr name=\"Description#\"            xs:type=\"string\"       readonly=\"false\"     required=\"false\"     desc=\"A description of the role.\"/>");
// Permissions# is typed long. Name#, Description# and Permissions# are readonly="false", while
// RoleType and IsHidden are readonly="true"; UserName and GroupName are inputs.
sb.append("    <attr name=\"Permissions#\"            xs:type=\"long\"         readonly=\"false\"     required=\"false\"     desc=\"A long representing the permissions for the role.\" />");
sb.append("    <attr name=\"RoleType\"                xs:type=\"string\"       readonly=\"true\"      required=\"false\"     desc=\"The type of role.\"/>");
sb.append("    <attr name=\"IsHidden\"                xs:type=\"boolean\"      readonly=\"true\"      required=\"false\"     desc=\"A boolean indicating if the role is hidden.\"/>");
sb.append("    <input name=\"UserName\"               desc=\"The login name of the user to return roles for. Specify this value on a SELECT statement to return only roles assigned to the specified user.\"/>");
sb.append("    <input name=\"GroupName\"              desc=\"The name of the group to return roles for. Specify this value on a SELECT statement to return only roles assigned to the specified group.\"/>");
sb.append("  </rsb:info>");
sb.append("  <rsb:script method=\"GET\">");
sb.append("    <rsb:set attr=\"operationname\" value=\"spsListRoles\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");

sb.append("  <rsb:script method=\"POST\">");
sb.append("    <rsb:set attr=\"operationname\" value=\"spsAddRoles\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");

sb.append("  <rsb:script method=\"MERGE\">");
// Only the MERGE branch has a step before its operationname. Inside a check on _update.name#1,
// that value is copied into _input.newname, so a changed role name reaches spsUpdateRole as an
// input named newname.
sb.append("    <rsb:check attr=\"_update.name#1\">");
sb.append("      <rsb:set attr=\"_input.newname\" value=\"[_update.name#1]\"/>");
sb.append("    </rsb:check>");
sb.append("    <rsb:set attr=\"operationname\" value=\"spsUpdateRole\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");
sb.append("  <rsb:script method=\"DELETE\">");
sb.append("    <rsb:set attr=\"operationname\" value=\"spsDeleteRole\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");
sb.append("</rsb:script>");
  // Stored and cleared together, leaving sb empty for Subsites.
  scripts.put("ROLES.RSD", sb.toString()); sb.setLength(0);
  // Subsites
  sb.setLength(0);
  // The SOAP Subsites script has just two columns, Title and Url, both required and readonly. This
  // setLength(0) repeats the reset already made when Roles was stored.
  sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
  sb.append("  <rsb:info title=\"Subsites\" description=\"This lists the available subsites.\">");
  sb.append("    <attr name=\"Title\"           xs:type=\"string\"       readonly=\"true\"     required=\"true\"      desc=\"The name of the subsite.\"/>");
  sb.append("    <attr name=\"Url\"             xs:type=\"string\"       readonly=\"true\"     required=\"true\"      desc=\"The url of the subsite.\"/>");
  sb.append("  </rsb:info>");
  sb.append("  <rsb:script method=\"GET\">");
  // GET sets globalin.operationname to spsListSubSites and passes globalin as the call input, the
  // same pattern Lists uses.
  sb.append("    <rsb:set attr=\"globalin.operationname\" value=\"spsListSubSites\"/>");
  sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" input=globalin output=\"out\">");
  sb.append("      <rsb:push item=out />");
  sb.append("    </rsb:call>");
  sb.append("  </rsb:script>");
  sb.append("</rsb:script>");
  // After this reset the next three entries, Sys_Connect, Sys_Data and Sys_Indexes, are literals.
  // The builder stays empty until Sys_TableColumns appends to it without its own setLength(0).
  scripts.put("SUBSITES.RSD", sb.toString()); sb.setLength(0);
  // Sys_Connect
scripts.put("SYS_CONNECT.RSD", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\">" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"global.operationname\" value=\"spsListLists\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"outlist\" in=\"global\">" +
    "  </rsb:call>" +
"</rsb:script>" );
  // Sys_Data
scripts.put("SYS_DATA.RSD", 
"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
"  <rsb:info title=\"sys_data\" description=\"This is a system table which provides data from the specified SharePoint List. Normally you do not use this table directly. It is used when you access data from custom lists.\">" +
"    <input name=\"*\" desc=\"Input varies depending on the table.\" />" +
"    <input name=\"Table\" desc=\"The name of the table.\" required=\"true\" />" +
"    <input name=\"Subfolder\" desc=\"A subfolder to specify if you would like to list documents in subfolders as well. Use * to denote all subfolders. This can also be specified to a subfolder name in an Insert statement to insert the item to the subfolder.\"/>" +
"    <input name=\"CAMLQuery\" desc=\"The CAML query to be used while listing the list items.\" />" +
"    <input name=\"QueryOptions\" desc=\"The full QueryOptions element to submit in the SOAP request to SharePoint.\" />" +
"    <input name=\"ViewId\" desc=\"A ViewId which may be used to specify a specific view to use for a list when retrieving data from SharePoint.\" />" +
"  </rsb:info>" +
"  <rsb:script method=\"GET\">" +
"    <rsb:call op=\"sharepointadoExecuteSelect\" input=\"_input\" ignoreprefix=\"sps\" output=\"toout\">" +
"      <rsb:push item=toout />" +
"    </rsb:call>" +
"  </rsb:script>" +
"  <rsb:script method=\"POST\">" +
"    <rsb:call op=\"sharepointadoExecuteInsert\" input=\"_input\" ignoreprefix=\"sps\" output=\"toout\">" +
"      <rsb:push item=toout />" +
"    </rsb:call>" +
"  </rsb:script>" +
"  <rsb:script method=\"MERGE\">" +
"    <rsb:call op=\"sharepointadoExecuteUpdate\" input=\"_input\" ignoreprefix=\"sps\" output=\"toout\">" +
"      <rsb:push item=toout />" +
"    </rsb:call>" +
"  </rsb:script>" +
"  <rsb:script method=\"DELETE\">" +
"    <rsb:call op=\"sharepointadoExecuteDelete\" input=\"_input\" ignoreprefix=\"sps\" output=\"toout\">" +
"      <rsb:push item=toout />" +
"    </rsb:call>" +
"  </rsb:script>" +
"</rsb:script>" );
// Sys_Indexes
scripts.put("SYS_INDEXES.RSD", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
    "  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">" +
    "    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />" +
    "    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />" +
    "    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />" +
    "    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />" +
    "    <attr name=\"TableName\"                    desc=\"The name of the table.\" />" +
    "    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>" +
    "    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />" +
    "    <attr name=\"Type\"                         desc=\"The type of the column.\" />" +
    "    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />" +
    "    " +
    "    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />" +
    "  </rsb:info>" +
    "  <rsb:push op=\"coreListIndexes\" />" +
    "</rsb:script>" );

// Sys_TableColumns
sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
// Sys_TableColumns began on the line above with no reset of its own. It depends on the builder
// having stayed empty since SUBSITES.RSD was stored. It declares seven columns and three inputs,
// one more column than the REST script stored under the same key.
sb.append("  <rsb:info title=\"Sys_TableColumns\" description=\"This is a system table which lists the metadata of the table columns.\">");
// ColumnName is marked key="true" here, while the REST version of this script marks no column as a
// key.
sb.append("    <attr name=\"ColumnName\" desc=\"The name of the column.\" key=\"true\" />");
sb.append("    <attr name=\"IsKey\" desc=\"A flag indicating whether or not the column is the key constraint of the table.\" xs:type=\"boolean\" />");
sb.append("    <attr name=\"SystemDataType\" desc=\"The data type associated with the value of the column.\" />");
sb.append("    <attr name=\"Description\" desc=\"The description of the field.\" />");
sb.append("    <attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />");
sb.append("    <attr name=\"IsNullable\" desc=\"Whether or not the column is nullable.\" xs:type=\"boolean\" />");
sb.append("    <attr name=\"DataSourceDataType\" desc=\"The data source type of the data column. Used for nonstandard types.\" />");
sb.append("    <input name=\"SchemaName\" desc=\"A Schema name for which to provide column metadata.\" />");
sb.append("    <input name=\"CatalogName\" desc=\"A Catalog name for which to provide column metadata.\" />");
sb.append("    <input name=\"TableName\" desc=\"A table name for which to provide column metadata.\" />");
sb.append("  </rsb:info>");
// The table name is copied from _input.TableName into global.list. The two checks that follow copy
// schemaname and catalogname into global, and the call then takes global as its input.
sb.append("  <rsb:set attr=global.list value=\"[_input.TableName]\" />");
sb.append("  <rsb:check attr=\"schemaname\" >");
sb.append("    <rsb:set attr=global.schemaname value=\"[_input.schemaname]\" />");
sb.append("  </rsb:check>");
sb.append("  <rsb:check attr=\"catalogname\" >");
sb.append("    <rsb:set attr=global.catalogname value=\"[_input.catalogname]\" />");
sb.append("  </rsb:check>");
// Results come back in the item named column and are pushed from it. The pseudo-column block below
// reuses the same item name for its extra rows.
sb.append("  <rsb:call op=\"sharepointadoSysColumns\" in=\"global\" output=\"column\">");
sb.append("    <rsb:push item=column />");
sb.append("  </rsb:call>");
// After the real columns, when the connection's PseudoColumns setting is present and equals the
// literal *=*, three extra rows are pushed: CAMLQuery, QueryOptions and ViewId. Each block sets
// the same six fields of column (ColumnName, InternalColumnName, IsKey, SystemDataType,
// IsReadOnly, Description) before its push.
sb.append("  <rsb:check attr=\"_connection.PseudoColumns\">");
sb.append("    <rsb:equals attr=\"_connection.pseudocolumns\" value=\"*=*\">");
sb.append("      <rsb:set attr=\"column.ColumnName\" value=\"CAMLQuery\" />");
sb.append("      <rsb:set attr=\"column.InternalColumnName\" value=\"CAMLQuery\" />");
sb.append("      <rsb:set attr=\"column.IsKey\" value=\"false\" />");
sb.append("      <rsb:set attr=\"column.SystemDataType\" value=\"string\" />");
sb.append("      <rsb:set attr=\"column.IsReadOnly\" value=\"false\" />");
sb.append("      <rsb:set attr=\"column.Description\" value=\"This is the Query pseudo column. Specify it to override the query submitted to SharePoint.\" />");
sb.append("      <rsb:push item=column />");
// The three pseudo-column names match the CAMLQuery, QueryOptions and ViewId inputs declared on
// the SOAP SYS_DATA.RSD script. A new pseudo-column added here would likely need a matching input
// there to be accepted.
sb.append("      <rsb:set attr=\"column.ColumnName\" value=\"QueryOptions\" />");
sb.append("      <rsb:set attr=\"column.InternalColumnName\" value=\"QueryOptions\" />");
sb.append("      <rsb:set attr=\"column.IsKey\" value=\"false\" />");
sb.append("      <rsb:set attr=\"column.SystemDataType\" value=\"string\" />");
sb.append("      <rsb:set attr=\"column.IsReadOnly\" value=\"false\" />");
sb.append("      <rsb:set attr=\"column.Description\" value=\"This is the QueryOptions pseudo column. Specify it to override the QueryOptions submitted to SharePoint.\" />");
sb.append("      <rsb:push item=column />");
// ViewId is the third and last pseudo-column row. Like the others it is typed string, not a key
// and not read-only.
sb.append("      <rsb:set attr=\"column.ColumnName\" value=\"ViewId\" />");
sb.append("      <rsb:set attr=\"column.InternalColumnName\" value=\"ViewId\" />");
sb.append("      <rsb:set attr=\"column.IsKey\" value=\"false\" />");
sb.append("      <rsb:set attr=\"column.SystemDataType\" value=\"string\" />");
sb.append("      <rsb:set attr=\"column.IsReadOnly\" value=\"false\" />");
sb.append("      <rsb:set attr=\"column.Description\" value=\"This is the ViewId pseudo column. Specify it to use a specific View when retrieving data from a specified SharePoint List.\" />");
sb.append("      <rsb:push item=column />");
sb.append("    </rsb:equals>");
sb.append("  </rsb:check>");
sb.append("</rsb:script>" );
// Stored and cleared on one line. Users depends on this reset because Sys_Tables, placed between
// them, is a literal and leaves sb alone.
scripts.put("SYS_TABLECOLUMNS.RSD", sb.toString()); sb.setLength(0);
// Sys_Tables
scripts.put("SYS_TABLES.RSD", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
    "  <rsb:info title=\"Sys_Tables\" description=\"This is a system table which provides a list of tables.\">" +
    "  <attr name=\"Id\" />" +
    "  <attr name=\"SchemaName\" />" +
    "  <attr name=\"CatalogName\" />" +
    "  <attr name=\"TableType#\" />" +
    "  <input name=\"TableName\" desc=\"The name of the table for which to provide metadata.\" default=\"\" />" +
    "  </rsb:info>" +
    "      <rsb:call op=\"sharepointadoSysTables\" output=\"outlist\" in=\"_input\">" +
    "        <rsb:set attr=\"table.TableName\" value=\"[outlist.tablename]\" />" +
    "        <rsb:set attr=\"table.InternalTableName\" value=\"[outlist.internaltablename]\" />" +
    "        <rsb:set attr=\"table.OriginalTableId\" value=\"[outlist.originaltableid]\" />" +
    "        <rsb:set attr=\"table.OriginalTableName\" value=\"[outlist.originaltablename]\" />" +
    "        <rsb:set attr=\"table.IsVersionView\" value=\"[outlist.isversionview]\" />" +
    "        <rsb:set attr=\"table.TableType\" value=\"[outlist.tabletype]\" />" +
    "        <rsb:set attr=\"table.BaseTemplate\" value=\"[outlist.basetemplate | def('')]\" />" +
    "        <rsb:set attr=\"table.DefaultViewUrl\" value=\"[outlist.defaultviewurl | def('')]\" />" +
    "        <rsb:set attr=\"table.ItemCount\" value=\"[outlist.ItemCount | def('')]\" />" +
    "        <rsb:push item=\"table\" />" +
    "      </rsb:call>" +
"</rsb:script>" );

// Users
sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
// Users starts without its own reset and depends on the setLength(0) made when Sys_TableColumns
// was stored. LoginName# is its key, and Group and Role are input-only values that the
// descriptions say are needed for inserts and selects.
sb.append("  <rsb:info title=\"Users\" description=\"Create, update, delete, and query Users from SharePoint.\">");
sb.append("    <attr name=\"ID\"                      xs:type=\"string\"       readonly=\"true\"      required=\"false\"     desc=\"The ID of the user.\"/>");
// The #-suffixed columns (LoginName#, Name#, Email#, Notes#) are exactly the ones with
// readonly="false". ID, IsInDomainGroup, IsSiteAdmin and SecurityId are readonly="true".
sb.append("    <attr name=\"LoginName#\"              xs:type=\"string\"       readonly=\"false\"     key=\"true\"           desc=\"The login name of the user.\"/>");
sb.append("    <attr name=\"Name#\"                   xs:type=\"string\"       readonly=\"false\"     required=\"false\"     desc=\"The name of the user.\"/>");
sb.append("    <attr name=\"Email#\"                  xs:type=\"string\"       readonly=\"false\"     required=\"false\"     desc=\"The email address of the user.\"/>");
sb.append("    <attr name=\"IsInDomainGroup\"         xs:type=\"boolean\"      readonly=\"true\"      required=\"false\"     desc=\"A boolean indicating if the user is in the domain group.\"/>");
sb.append("    <attr name=\"IsSiteAdmin\"             xs:type=\"boolean\"      readonly=\"true\"      required=\"false\"     desc=\"A boolean indicating if the user is a site admin.\"/>");
sb.append("    <attr name=\"Notes#\"                  xs:type=\"string\"       readonly=\"false\"     required=\"false\"     desc=\"Optional notes concerning the user.\"/>");
sb.append("    <attr name=\"SecurityId\"              xs:type=\"string\"       readonly=\"true\"      required=\"false\"     desc=\"The security Id (SID) for the user.\"/>");
sb.append("    <input name=\"Group\"                   xs:type=\"string\"       readonly=\"false\"     required=\"false\"     desc=\"The group you are adding a user to and selecting or deleting the user from. This is an input-only value and either Group or Role must be specified for inserts and selects, but may be optionally specified for deletions.\"/>");
sb.append("    <input name=\"Role\"                    xs:type=\"string\"       readonly=\"false\"     required=\"false\"     desc=\"The role you are adding a user to and selecting or deleting the user from. This is an input-only value and either Group or Role must be specified for inserts and selects, but may be optionally specified for deletions.\"/>");
sb.append("  </rsb:info>");
sb.append("  <rsb:script method=\"GET\">");
// GET maps to spsListUsers, MERGE to spsUpdateUser and DELETE to spsDeleteUser, all through the
// same call with ignoreprefix="sps".
sb.append("    <rsb:set attr=\"operationname\" value=\"spsListUsers\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");

sb.append("  <rsb:script method=\"POST\">");
// POST runs no operation: its sub-script consists only of a throw with code 500, so an insert into
// Users is turned away by the script itself.
sb.append("    <rsb:throw code=500 desc=\"The insert user operation does not support.\"/>");
sb.append("  </rsb:script>");
sb.append("  <rsb:script method=\"MERGE\">");
sb.append("    <rsb:set attr=\"operationname\" value=\"spsUpdateUser\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");
sb.append("  <rsb:script method=\"DELETE\">");
sb.append("    <rsb:set attr=\"operationname\" value=\"spsDeleteUser\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteOperation\" ignoreprefix=\"sps\" output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");
sb.append("</rsb:script>");
  // Stored and cleared together. Views starts on the next line from the empty builder.
  scripts.put("USERS.RSD", sb.toString()); sb.setLength(0);
  // Views
sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
// Views sends all four methods through sharepointadoExecuteViewOp rather than
// sharepointadoExecuteOperation. It sets _input.operationname to spsListViews, spsAddView,
// spsUpdateView or spsDeleteView, then passes _input itself as the call input.
sb.append("  <rsb:info title=\"Views\" description=\"Create, update, delete, and query the available lists in SharePoint.\">");
sb.append("    <attr name=\"ID\"                      xs:type=\"string\"       readonly=\"true\"     key=\"true\"           desc=\"The Id of the view.\"/>");
sb.append("    <attr name=\"List\"                    xs:type=\"string\"       readonly=\"true\"     required=\"true\"      desc=\"The list the view is associated with. A list must be specified when performing SELECT statements if the Id is not specified.\"/>");
sb.append("    <attr name=\"ViewID\"                  xs:type=\"string\"       readonly=\"true\"     required=\"false\"     desc=\"The Id of the view. May only be unique for the specific list.\"/>");
sb.append("    <attr name=\"Name\"                    xs:type=\"string\"       readonly=\"false\"    required=\"false\"     desc=\"The name of the view.\"/>");
// Type lists the allowed values CALENDAR, GRID and HTML, with HTML as the default. The description
// says inserts and updates need a value.
sb.append("    <attr name=\"Type\"                    xs:type=\"string\"       readonly=\"false\"    required=\"false\"     desc=\"The type of view. This must have a value on inserts and updates.\" values=\"CALENDAR, GRID, HTML\" default=\"HTML\"/>");
// Per its description, Fields is a comma-separated list and is space-sensitive, so "Title,Created"
// and "Title, Created" are different values to whatever reads it.
sb.append("    <attr name=\"Fields\"                  xs:type=\"string\"       readonly=\"false\"    required=\"false\"     desc=\"A comma separated list of the fields associated with the view. This is space-sensitive.\"/>");
sb.append("    <attr name=\"IsDefault\"               xs:type=\"boolean\"      readonly=\"false\"    required=\"false\"     desc=\"A boolean indicating if the view is the default view for the list.\"/>");
sb.append("    <attr name=\"Query\"                   xs:type=\"string\"       readonly=\"false\"    required=\"false\"     desc=\"A query for the view.\"/>");
sb.append("  </rsb:info>");
sb.append("  <rsb:script method=\"GET\">");
sb.append("    <rsb:set attr=\"_input.operationname\" value=\"spsListViews\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteViewOp\" input=_input output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");

sb.append("  <rsb:script method=\"POST\">");
sb.append("    <rsb:set attr=\"_input.operationname\" value=\"spsAddView\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteViewOp\" input=_input output=out>");
sb.append("          <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");

sb.append("  <rsb:script method=\"MERGE\">");
sb.append("    <rsb:set attr=\"_input.operationname\" value=\"spsUpdateView\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteViewOp\" input=_input output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");

sb.append("  <rsb:script method=\"DELETE\">");
sb.append("    <rsb:set attr=\"_input.operationname\" value=\"spsDeleteView\"/>");
sb.append("    <rsb:call op=\"sharepointadoExecuteViewOp\" input=_input output=out>");
sb.append("      <rsb:push item=out />");
sb.append("    </rsb:call>");
sb.append("  </rsb:script>");
sb.append("</rsb:script>");
  // Last use of the builder in this section. Every later SOAP entry is a string literal, so this
  // reset leaves sb empty for the rest of the block.
  scripts.put("VIEWS.RSD", sb.toString()); sb.setLength(0);
  // AddAttachment
scripts.put("ADDATTACHMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"AddAttachment\" description=\"Add an Attachment to a SharePoint List item.\">" +
    "    <input   name=\"File\"     required=\"false\" description=\"The path of the local file to be added.\"                                                   />" +
    "     <input   name=\"List\"     required=\"true\"  description=\"The name of the List on the SharePoint server.\"                                            />" +
    "     <input   name=\"ItemID\"   required=\"true\"  description=\"The ID of the item on the List to add attachments for.\"                                    />" +
    "    <input   name=\"Content\"                   description=\"The content as InputStream to be uploaded when File is not specified.\" streaminput=\"true\"  />" +
    "     <input   name=\"FileName\"                  description=\"Name of the file to be uploaded. This will be used if content is not null. For example: test.csv\"/>" +
    "         <output  name=\"URL\"                       description=\"The URL of the newly created item.\"                                                        />" +
    "     <output  name=\"Result\"                    description=\"Boolean value indicating whether the stored procedure was successful.\"                     />" +
    "   </rsb:info>" +
    "  <rsb:check attr=_input.File>" +
    "    <rsb:set item=globalin attr=File value=[_input.File]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.List>" +
    "    <rsb:set item=globalin attr=List value=[_input.List]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.ItemId>" +
    "    <rsb:set item=globalin attr=ItemId value=[_input.ItemId]/>" +
    "  </rsb:check>" +
    "    <rsb:check attr=_input.FileName>" +
    "    <rsb:set item=globalin attr=FileName value=[_input.FileName]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsAddAttachment\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"out\" input=globalin>" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );
// AddList
scripts.put("ADDLIST.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title='AddList' desc='Creates a list on a SharePoint site.'>" +
    "    <input name=\"Name\"                          desc=\"The name of the list on the SharePoint server.\"                   required=\"true\"/>" +
    "    <input name=\"Template\"                      desc=\"The name of the template to use for the list creation.\"           required=\"true\"          default=\"GenericList\"   values=\"GenericList,DocumentLibrary,Survey,Links,Announcements,Contacts,Events,Tasks,DiscussionBoard,PictureLibrary,DataSources,WebTemplateCatalog,UserInformation,WebPartCatalog,ListTemplateCatalog,XMLForm,MasterPageCatalog,NoCodeWorkflows,WorkflowProcess,WebPageLibrary,CustomGrid,DataConnectionLibrary,WorkflowHistory,GanttTasks,Meetings,Agenda,MeetingUser,Decision,MeetingObjective,TextBox,ThingsToBring,HomePageLibrary,Posts,Comments,Categories,IssueTracking,AdminTasks\" />" +
    "    <input name=\"Description\"                  desc=\"The description of the list to add.\"/>" +
    "    <input name=\"Columns\"                      desc=\"The defination of the columns to add, support json/xml/tempTable\"/>" +
    "    <output name=Result                          desc=\"Boolean value indicating whether the operation was successful.\" />" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.Name>" +
    "    <rsb:set item=globalin attr=List value=[_input.Name]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.Template>" +
    "    <rsb:set item=globalin attr=Template value=[_input.Template]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.Description>" +
    "    <rsb:set item=globalin attr=Description value=[_input.Description]/>" +
    "  </rsb:check>" +
    "    <rsb:check attr=_input.Columns>" +
    "    <rsb:set item=globalin attr=Columns value=[_input.Columns]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsAddList\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" input=globalin output=\"out\">" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );
// AddListColumn
scripts.put("ADDLISTCOLUMN.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title='AddListColumn' desc='Adds a new column to the specified list.'>" +
    "    <input name=\"List\"                            desc=\"The name of the list on the SharePoint server.\"                   required=\"true\"/>" +
    "    <input name=\"ColumnName\"                        desc=\"The name of the column to add.\"                   required=\"true\"/>" +
    "    <input name=\"DisplayName\"                       desc=\"The display name of the column to add.\"                   />" +
    "    <input name=\"DefaultValue\"                      desc=\"The default value of the column to add.\"                   />" +
    "    <input name=\"ColumnType\"                        desc=\"The data type of the column to add. The valid options are defined by the FieldTypes available in the SharePoint API: https://docs.microsoft.com/en-us/previous-versions/office/sharepoint-csom/ee540543(v=office.15).\"                   />" +
    "    <input name=\"MaxLength\"                        desc=\"The values' maximum length of the column to add.\"                   />" +
    "    <input name=\"PrimaryKey\"                        desc=\"Boolean value indicating whether or not the column should be primary key.\"                   />" +
    "    <input name=\"ReadOnly\"                        desc=\"Boolean value indicating whether or not the column is read only.\"                   />" +
    "    <input name=\"Required\"                        desc=\"Boolean value indicating whether or not the column is required.\"                   />" +
    "    <output name=\"Result\"                          desc=\"Boolean value indicating whether the operation was successful.\" />" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"operationname\" value=\"spsAddListColumn\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"toout\">" +
    "    <rsb:push item=\"toout\" />" +
    "  </rsb:call>" +
"</rsb:script>" );
// AddUserToGroup
scripts.put("ADDUSERTOGROUP.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"AddUserToGroup\" description=\"Add the user to specified group.\">" +
    "    <input  name=\"LoginName\" xs:type=\"string\" desc=\"The login name of the user.\"/>" +
    "    <input  name=\"Group\"      xs:type=\"string\" desc=\"The group you are adding a user to and selecting or deleting the user from. This is an input-only value and either Group or Role must be specified for inserts and selects, but may be optionally specified for deletions.\"/>" +
    "    <output name=\"Result\"     xs:type=\"boolean\" desc=\"Boolean value indicating whether the stored procedure was successful.\"/>" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsAddUsersToGroup\"/>" +
    "  <rsb:set attr=\"globalin.LoginName\" value=[_input.LoginName]/>" +
    "  <rsb:set attr=\"globalin.Group\" value=[_input.Group]/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"out\" input=globalin>" +
    "    <rsb:push />" +
    "  </rsb:call>" +
"</rsb:script>" );
// AddUserToRole
scripts.put("ADDUSERTOROLE.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"AddUserToRole\" description=\"Add the user to specified role.\">" +
    "    <input  name=\"LoginName\" xs:type=\"string\"  desc=\"The login name of the user.\"/>" +
    "    <input  name=\"Role\"       xs:type=\"string\"  desc=\"The role you are adding a user to and selecting or deleting the user from. This is an input-only value and either Group or Role must be specified for inserts and selects, but may be optionally specified for deletions.\"/>" +
    "    <output name=\"Result\"     xs:type=\"boolean\" desc=\"Boolean value indicating whether the stored procedure was successful.\"/>" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsAddUsersToRole\"/>" +
    "  <rsb:set attr=\"globalin.LoginName\" value=[_input.LoginName]/>" +
    "  <rsb:set attr=\"globalin.Role\" value=[_input.Role]/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"out\" input=globalin>" +
    "    <rsb:push />" +
    "  </rsb:call>" +
"</rsb:script>" );
// CheckInDocument
scripts.put("CHECKINDOCUMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"CheckInDocument\" description=\"Checks in a document to SharePoint and releases the lock on the document.\">" +
    "    <input name=\"File\" description=\"The path of the file you are using to overwrite the document on SharePoint with. For example: C:\\myfolder\\myfile.txt.\" />" +
    "    <input name=\"Library\" description=\"The name of the library on the SharePoint server. For example: Shared Documents.\" />" +
    "    <input name=\"Comment\" description=\"A comment to leave when checking the file in.\" />" +
    "    <input name=\"RemoteFile\" description=\"The path of the file on the server. This can be the full URL or simply the file name.\" />" +
    "    <output name=\"Result\" desc=\"Boolean value indicating whether the operation was successful.\"/>" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.File>" +
    "    <rsb:set item=globalin attr=localfile value=[_input.File]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.Library>" +
    "    <rsb:set item=globalin attr=Library value=[_input.Library]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.Comment>" +
    "    <rsb:set item=globalin attr=Comment value=[_input.Comment]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.RemoteFile>" +
    "    <rsb:set item=globalin attr=RemoteFile value=[_input.RemoteFile]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsCheckInDocument\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" input=globalin output=\"out\">" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );
// CheckOutDocument
scripts.put("CHECKOUTDOCUMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"CheckOutDocument\" description=\"Checks out a document from SharePoint.\">" +
    "    <input name=\"Library\" description=\"The name of the library on the SharePoint server.\" />" +
    "    <input name=\"RemoteFile\" description=\"The path of the file on the server. This can be the full URL or simply the file name.\" />" +
    "    <output name=\"Result\" desc=\"Boolean value indicating whether the operation was successful.\"/>" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.Library>" +
    "    <rsb:set item=globalin attr=Library value=[_input.Library]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.RemoteFile>" +
    "    <rsb:set item=globalin attr=RemoteFile value=[_input.RemoteFile]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsCheckOutDocument\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" input=globalin output=\"out\">" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );
// CopyDocument
scripts.put("COPYDOCUMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"CopyDocument\" description=\"Copies a document from the SharePoint library.\">" +
    "    <input name=\"DocumentName\"       description=\"The name of the document in the document library to be copied.\"  required=\"true\" />" +
    "    <input name=\"DocumentLibrary\"    description=\"The name of the document library the document is currently stored on.\" required=\"true\" />" +
    "    <input name=\"NewDocumentLibrary\" description=\"The name of the document library the document is being copied to.\" required=\"true\" />" +
    "    <input name=\"NewDocumentName\"    description=\"The new name of the document once it has been copied. If left blank, this will be the same as the DocumentName.\" />" +
    "    <input name=\"MetadataName#\"      description=\"The name of a metadata field to be set for the document.\" />" +
    "    <input name=\"ReturnID\"           desc=\"The return ID of the document.\"/>" +
    "    <output name=\"Result\"            desc=\"Boolean value indicating whether the operation was successful.\"/>" +
    "    <output name=\"_dlc_DocId\"        desc=\"The document ID.\"/>" +
    "    <output name=\"_dlc_DocIdUrl\"     desc=\"The URL of the document ID.\"/>" +
    "    <output name=\"vti_author\"        desc=\"The creator of the document.\"/>" +
    "    <output name=\"vti_etag\"          desc=\"The e-tag of the document.\"/>" +
    "    <output name=\"ID\"                desc=\"The ID of the document.\"/>" +
    "    <output name=\"FileRef\"           desc=\"The file reference of the document.\"/>" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.DocumentName>" +
    "    <rsb:set item=globalin attr=DocumentName value=[_input.DocumentName]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.DocumentLibrary>" +
    "    <rsb:set item=globalin attr=library value=[_input.DocumentLibrary]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.NewDocumentLibrary>" +
    "    <rsb:set item=globalin attr=NewLibrary value=[_input.NewDocumentLibrary]/>" +
    "    <rsb:set item=globalin attr=NewList value=[_input.NewDocumentLibrary]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.NewDocumentName>" +
    "    <rsb:set item=globalin attr=NewDocumentName value=[_input.NewDocumentName]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.ReturnID>" +
    "    <rsb:set item=globalin attr=ReturnID value=[_input.ReturnID]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.MetadataName#1 >" +
    "    <rsb:enum attr=_input.MetadataName>" +
    "      <rsb:set item=globalin attr=MetadataName#[_index] value=[_value] />" +
    "    </rsb:enum>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsCopyDocument\"/>" +
    "  <rsb:call op=\"sharepointadoCopyDocument\" input=globalin output=\"out\">" +
    "    <rsb:push item=out/>" +
    "  </rsb:call>" +
"</rsb:script>" );
// CreateFolder
scripts.put("CREATEFOLDER.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"CreateFolder\" description=\"Adds a folder to a document library on a SharePoint site.\">" +
    "    <input name=\"Library\" description=\"The name of the library on the SharePoint server.\" />" +
    "    <input name=\"Name\" description=\"Name of the folder to which the document is to be added.\" />" +
    "    <output name=\"Result\" desc=\"Boolean value indicating whether the stored procedure was successful.\" />" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.Library>" +
    "    <rsb:set item=globalin attr=Library value=[_input.Library]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.Name>" +
    "    <rsb:set item=globalin attr=Name value=[_input.Name]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsAddFolder\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"out\" input=globalin>" +
    "    <rsb:push item=out/>" +
    "    <rsb:push />" +
    "  </rsb:call>" +
"</rsb:script>" );
// CreateSchema
scripts.put("CREATESCHEMA.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
    "   <rsb:info title=\"CreateSchema\" description=\"Creates the schema file for the specified SharePoint list. The schema file may be customized manually to exclude unwanted columns or include additional information about columns.\">" +
    "     <input  name=\"Table\"              desc=\"The name of the table for which to create a schema.\"                                                                    required=\"True\"     />" +
    "    <input  name=\"TableDescription\"   desc=\"An optional description of the table.\"                                                                                                      />" +
    "    <input  name=\"FileStream\"         desc=\"OutputStream to write the created schema\"                                                                               streamoutput=\"true\" />" +
    "    <input  name=\"WriteToFile\"        desc=\"Whether to write to an output file or not. Defaults to true, must be set to false to write to FileStream or FileData.\"                      />" +
    "        <output  name=\"Result\"            desc=\"Returns Success or Failure.\"                                                                                                                />" +
    "    <output  name=\"SchemaFile\"        desc=\"The generated schema file.\"                                                                                                                 />" +
    "    <output  name=\"Columns\"           desc=\"The number of columns found.\"                                                                                                               />" +
    "    <output  name=\"FileData\"          desc=\"The generated schema encoded in base64. Only returned if WriteToFile set to false and FileStream is not set.\"                               />" +
    "  </rsb:info>" +
    "   <rsb:call op=\"sharepointadoCreateSchema\">" +
    "     <rsb:push />" +
    "   </rsb:call>" +
" </rsb:script>" );
// DeleteAttachment
scripts.put("DELETEATTACHMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"DeleteAttachment\" description=\"Delete an attachment from a SharePoint list item.\">" +
    "    <input name=\"URL\" description=\"Full URL to attachment to be deleted.\" required='true' />" +
    "    <input name=\"List\" description=\"The name of the List on the SharePoint server.\"/>" +
    "\t    <output name=\"Result\" desc=\"Boolean value indicating whether the stored procedure was successful.\"/>" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.URL>" +
    "    <rsb:set item=globalin attr=URL value=[_input.URL]/>" +
    "  </rsb:check>" +
    "    <rsb:check attr=_input.List>" +
    "    <rsb:set item=globalin attr=List value=[_input.List]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsDeleteAttachment\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"out\" input=globalin>" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );
// DeleteDocument
scripts.put("DELETEDOCUMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"DeleteDocument\" description=\"Delete a document on the SharePoint library.\">" +
    "    <input name=\"Library\" description=\"The name of the library on the SharePoint server.\" />" +
    "    <input name=\"Path\" description=\"The path of the file (or folder) to remove from the document library.\" />" +
    "    <output name=\"Result\" desc=\"Boolean value indicating whether the stored procedure was successful.\"/>" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.Library>" +
    "    <rsb:set item=globalin attr=Library value=[_input.Library]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.Path>" +
    "    <rsb:set item=globalin attr=Path value=[_input.Path]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsDeleteDocument\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"out\" input=globalin>" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );
// DeleteList
scripts.put("DELETELIST.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title='DeleteList' desc='Permanently deletes a list from a SharePoint site.'>" +
    "    <input name=\"List\"                          desc=\"The name of the list on the SharePoint server.\"                   required=\"true\"/>" +
    "    <output name=\"Result\"                          desc=\"Boolean value indicating whether the operation was successful.\" />" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"operationname\" value=\"spsDeleteList\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"toout\">" +
    "    <rsb:push item=\"toout\" />" +
    "  </rsb:call>" +
"</rsb:script>" );
// DeleteListColumn
scripts.put("DELETELISTCOLUMN.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title='DeleteListColumn' desc='Deletes a column from the specified list.'>" +
    "    <input name=\"List\"                            desc=\"The name of the list on the SharePoint server.\"                   required=\"true\"/>" +
    "    <input name=\"ColumnName\"                        desc=\"The name of the column to delete.\"                   required=\"true\"/>" +
    "    <output name=\"Result\"                          desc=\"Boolean value indicating whether the operation was successful.\" />" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"operationname\" value=\"spsDeleteListColumn\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"toout\">" +
    "    <rsb:push item=\"toout\" />" +
    "  </rsb:call>" +
"</rsb:script>" );
// DeleteUserFromGroup
scripts.put("DELETEUSERFROMGROUP.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"DeleteUserFromGroup\" description=\"Delete the user from specified group.\">" +
    "    <input  name=\"LoginName\"  xs:type=\"string\"  desc=\"The login name of the user.\"/>" +
    "    <input  name=\"Group\"      xs:type=\"string\"  desc=\"The group you are adding a user to and selecting or deleting the user from. This is an input-only value and either Group or Role must be specified for inserts and selects, but may be optionally specified for deletions.\"/>" +
    "    <output name=\"Result\"     xs:type=\"boolean\" desc=\"Boolean value indicating whether the stored procedure was successful.\"/>" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsDeleteUserFromGroup\"/>" +
    "  <rsb:set attr=\"globalin.LoginName\" value=[_input.LoginName]/>" +
    "  <rsb:set attr=\"globalin.Group\" value=[_input.Group]/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"out\" input=globalin>" +
    "    <rsb:push />" +
    "  </rsb:call>" +
"</rsb:script>" );
// DeleteUserFromRole
scripts.put("DELETEUSERFROMROLE.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"DeleteUserFromRole\" description=\"Delete the user from specified role.\">" +
    "    <input  name=\"LoginName\"  xs:type=\"string\"  desc=\"The login name of the user.\"/>" +
    "    <input  name=\"Role\"       xs:type=\"string\"  desc=\"The role you are adding a user to and selecting or deleting the user from. This is an input-only value and either Group or Role must be specified for inserts and selects, but may be optionally specified for deletions.\"/>" +
    "    <output name=\"Result\"     xs:type=\"boolean\" desc=\"Boolean value indicating whether the stored procedure was successful.\"/>" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsDeleteUserFromRole\"/>" +
    "  <rsb:set attr=\"globalin.LoginName\" value=[_input.LoginName]/>" +
    "  <rsb:set attr=\"globalin.Role\" value=[_input.Role]/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"out\" input=globalin>" +
    "    <rsb:push />" +
    "  </rsb:call>" +
"</rsb:script>" );
// DiscardCheckOutDocument
scripts.put("DISCARDCHECKOUTDOCUMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"DiscardCheckOutDocument\" description=\"Discards a check out on a document in SharePoint. This does not check a new file into SharePoint. It only releases the lock on the document.\">" +
    "    <input name=\"Library\" description=\"The name of the library on the SharePoint server.\" />" +
    "    <input name=\"RemoteFile\" description=\"The name of the file being checked out.\" />" +
    "    <output name=\"Result\" desc=\"Boolean value indicating whether the operation was successful.\"/>" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.Library>" +
    "    <rsb:set item=globalin attr=Library value=[_input.Library]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.RemoteFile>" +
    "    <rsb:set item=globalin attr=RemoteFile value=[_input.RemoteFile]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsDiscardCheckOutDocument\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" input=globalin output=\"out\">" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );
// DownloadAttachment
scripts.put("DOWNLOADATTACHMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"DownloadAttachment\" description=\"Download a document from the SharePoint list.\">" +
    "    <input  name=\"File\"         description=\"The path of the file to be saved.\"                                                                                                                              />" +
    "     <input  name=\"RemoteFile\"   description=\"The path of the file on the server. This can be the full URL or simply the file name. If you use the name of the file, the latest version will be downloaded.\"  />" +
    "     <input  name=\"FileStream\"   description=\"OutputStream to write the downloaded attachment. Only returned if File is not set.\"  streamoutput=\"true\"                                                        />" +
    "    <output name=\"Result\"       description=\"Boolean value indicating whether the operation was successful.\"                                                                                                 />" +
    "     <output name=\"FileData\"     description=\"The downloaded BASE64 encoded file content. Only returned if File and FileStream is not set.\"                                                                                  />" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.File>" +
    "    <rsb:set item=globalin attr=localfile value=[_input.File]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.RemoteFile>" +
    "    <rsb:set item=globalin attr=RemoteFile value=[_input.RemoteFile]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsDownloadAttachment\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" input=globalin output=\"out\">" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );
// DownloadDocument
scripts.put("DOWNLOADDOCUMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"DownloadDocument\" description=\"Download a document from the SharePoint library.\">" +
    "    <input  name=\"File\"         description=\"The path of the file to be saved.\"                                                                                                                              />" +
    "     <input  name=\"Library\"      description=\"The name of the library on the SharePoint server.\"                                                                                                              />" +
    "     <input  name=\"RemoteFile\"   description=\"The path of the file on the server. This can be the full URL or simply the file name. If you use the name of the file, the latest version will be downloaded.\"  />" +
    "     <input  name=\"FileStream\"   description=\"OutputStream to write the downloaded document. Only returned if File is not set.\"  streamoutput=\"true\"                                                          />" +
    "        <output name=\"Result\"       description=\"Boolean value indicating whether the operation was successful.\"                                                                                                 />" +
    "     <output name=\"FileData\"     description=\"The downloaded file content. Only returned if File and FileStream is not set.\"                                                                                  />" +
    "  </rsb:info>" +
    "  <rsb:check attr=_input.File>" +
    "    <rsb:set item=globalin attr=File value=[_input.File]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.Library>" +
    "    <rsb:set item=globalin attr=Library value=[_input.Library]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.RemoteFile>" +
    "    <rsb:set item=globalin attr=RemoteFile value=[_input.RemoteFile]/>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsDownloadDocument\"/>" +
    "  <rsb:call op=\"sharepointadoDownloadDocument\" input=globalin output=\"out\">" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );
// MoveAttachmentOrDocument
scripts.put("MOVEATTACHMENTORDOCUMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title='MoveAttachmentOrDocument' desc='Moves a document or attachment from a source folder to a destination folder.'>" +
    "    <input name=\"List\"                              desc=\"Name of the list from which you want to move the document or attachment.\"         required=\"true\"/>" +
    "    <input name=\"SourceFileURL\"                     desc=\"URL of the source file, relative to the base &rpUrl; supplied in the &prodtype;'s connection properties. <br><br>For example:<br><b>Root Directory file</b>: <var> /Shared Documents/filename.txt</var><br><b>Sub-directory file</b>: <var>/Shared Documents/MyFolder/filename.txt</var><br>If you set the &rpUrl; connection property to a site collection, the relative URL will correspond with a path on the <b> base site</b>. <br>If the &rpUrl; connection property points to a specific site, the relative URL will be relative to the site supplied in the &rpUrl;.\"                                                           required=\"true\"/>" +
    "    <input name=\"DestinationFolderURL\"              desc=\"URL of the destination folder where you want to move the file, relative to the base &rpUrl; supplied in the &prodtype;'s connection properties. <br><br>For example:<br><b>Root Directory</b>: <var> /Shared Documents/</var><br><b>Sub-directory</b>: <var>/Shared Documents/MyFolder/</var><br>If you set the &rpUrl; connection property to a site collection, the relative URL will correspond with a path on the <b> base site</b>. <br>If the &rpUrl; connection property points to a specific site, the relative URL will be relative to the site supplied in the &rpUrl;.\"                   required=\"true\"/>" +
    "    <output name=\"Result\"                          desc=\"Value indicating whether the operation was successful.\" />" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"operationname\" value=\"spsMoveAttachmentOrDocument\"/>" +
    "  <rsb:call op=\"sharepointadoMoveDocumentOrAttachment\" output=\"toout\">" +
    "    <rsb:push item=\"toout\" />" +
    "  </rsb:call>" +
"</rsb:script>" );
// RenameAttachmentOrDocument
scripts.put("RENAMEATTACHMENTORDOCUMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title='RenameAttachmentOrDocument' desc='Renames a document or attachment.'>" +
    "    <input name=\"List\"                              desc=\"Name of the list containing the document or attachment you would like to rename.\"         required=\"true\"/>" +
    "    <input name=\"SourceFileURL\"                     desc=\"URL of the file you want to rename, relative to the base &rpUrl; supplied in the &prodtype;'s connection properties. <br><br>For example:<br><b>Root Directory file</b>: <var> /Shared Documents/filename.txt</var><br><b>Sub-directory file</b>: <var>/Shared Documents/MyFolder/filename.txt</var><br>If you set the &rpUrl; connection property to a site collection, the relative URL will correspond with a path on the <b> base site</b>. <br>If the &rpUrl; connection property points to a specific site, the relative URL will be relative to the site supplied in the &rpUrl;.\"                                                           required=\"true\"/>" +
    "    <input name=\"NewFileName\"                       desc=\"New name of the file, with extension.\"                                                             required=\"true\"/>" +
    "    <output name=\"Result\"                          desc=\"Value indicating whether the operation was successful.\" />" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"operationname\" value=\"spsRenameAttachmentOrDocument\"/>" +
    "  <rsb:call op=\"sharepointadoMoveDocumentOrAttachment\" output=\"toout\">" +
    "    <rsb:push item=\"toout\" />" +
    "  </rsb:call>" +
"</rsb:script>" );
// UpdateList
scripts.put("UPDATELIST.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title='UpdateList' desc='Updates a list on a SharePoint site.'>" +
    "    <input name=\"List\"                          desc=\"The name of the list on the SharePoint server.\" required=\"true\"/>" +
    "    <input name=\"AllowMultiResponses\"           desc=\"Set to True to allow multiple responses to the survey.\" />" +
    "    <input name=\"Description\"                  desc=\"A string that contains the description for the list.\" />" +
    "    <input name=\"Direction\"                    desc=\"A string that contains LTR if the reading order is left-to-right, RTL if it is right-to-left, or None.\" />" +
    "    <input name=\"EnableAssignedToEmail\"          desc=\"Set to True to enable assigned-to e-mail for the issues list.\" />" +
    "    <input name=\"EnableAttachments\"              desc=\"Set to True to enable attachments to items in the list. Does not apply to document libraries.\" />" +
    "    <input name=\"EnableModeration\"              desc=\"Set to True to enable Content Approval for the list.\" />" +
    "    <input name=\"EnableVersioning\"              desc=\"Set to True to enable versioning for the list.\" />" +
    "    <input name=\"Hidden\"                      desc=\"Set to True to hide the list so that it does not appear on the Documents and Lists page, Quick Launch bar, Modify Site Content page, or Add Column page as an option for lookup fields.\" />" +
    "    <input name=\"MultipleDataList\"              desc=\"Set to True to specify that the list in a Meeting Workspace site contains data for multiple meeting instances within the site.\" />" +
    "    <input name=\"Ordered\"                      desc=\"Set to True to specify that the option to allow users to reorder items in the list is available on the Edit View page for the list.\" />" +
    "    <input name=\"ShowUser\"                      desc=\"Set to True to specify that names of users are shown in the results of the survey.\" />" +
    "    <input name=\"Title\"                          desc=\"A string that contains the title of the list.\" />" +
    "    <output name=\"Result\"                          desc=\"Boolean value indicating whether the operation was successful.\" />" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"operationname\" value=\"spsUpdateList\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" out=\"toout\">" +
    "    <rsb:push item=\"toout\" />" +
    "  </rsb:call>" +
"</rsb:script>" );
// UpdateListColumn
scripts.put("UPDATELISTCOLUMN.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title='UpdateListColumn' desc='Updates a column to the specified list.'>" +
    "    <input name=\"List\"                            desc=\"The name of the list on the SharePoint server.\"                   required=\"true\"/>" +
    "    <input name=\"ColumnName\"                        desc=\"The name of the column to update.\"                   required=\"true\"/>" +
    "    <input name=\"DisplayName\"                       desc=\"The updated value of the display name.\"                   />" +
    "    <input name=\"DefaultValue\"                      desc=\"The updated default value of the specified column.\"                   />" +
    "    <input name=\"ColumnType\"                        desc=\"The updated data type of the specified column.\"                   />" +
    "    <input name=\"MaxLength\"                        desc=\"The updated maximum length of the specified column.\"                   />" +
    "    <input name=\"PrimaryKey\"                        desc=\"Use this to make or not the exisitng column, primary key.\"                   />" +
    "    <input name=\"ReadOnly\"                        desc=\"Use this to make or not the exisitng column, readonly.\"                   />" +
    "    <input name=\"Required\"                        desc=\"Use this to make or not the exisitng column, required.\"                   />" +
    "    <output name=\"Result\"                          desc=\"Boolean value indicating whether the operation was successful.\" />" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"operationname\" value=\"spsUpdateListColumn\"/>" +
    "  <rsb:call op=\"sharepointadoExecuteOperation\" output=\"toout\">" +
    "    <rsb:push item=\"toout\" />" +
    "  </rsb:call>" +
"</rsb:script>" );
// UploadDocument
scripts.put("UPLOADDOCUMENT.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"UploadDocument\" description=\"Upload a document to the SharePoint library.\">" +
    "    <input   name=\"File\"             description=\"The path of the file to be added.\"                                                                                                                                            />" +
    "     <input   name=\"FileContent\"      description=\"Base64 encoded content of the file to be added. If specified, the value of 'File' input will be ignored.\"                                                                     />" +
    "     <input   name=\"Library\"          description=\"The URL of the directory you would like to upload file(s) to, relative to the base &rpUrl; supplied in the &prodtype;'s connection properties. <br><br>For example:<br><b>Root directory</b>: <var> Shared Documents</var><br><br>If you set the &rpUrl; connection property to a site collection, the relative URL will correspond with a path on the <b> base site</b>. <br>If the &rpUrl; connection property points to a specific site, the relative URL will be relative to the site supplied in the &rpUrl;.\"/>" +
    "     <input   name=\"Name\"             description=\"The name assigned to the new file.<br><br>If uploading to the root directory of the site, supply only the filename.<br>If uploading to a folder nested at some level inside the root directory, <b> prepend the full parent subdirectory</b>.<br><br>For example:<br><b>Root Directory</b>: <var> filename.txt</var><br><b>Sub-directory</b>: <var>MyFolder/filename.txt</var>\"/>" +
    "     <input   name=\"Content\"          description=\"The content as InputStream to be uploaded when File is not specified.\" streaminput=\"true\"  />" +
    "     <input   name=\"ReturnID\"         description=\"Boolean value indicating whether to return the ID and other metadata fields of the newly created record. An extra API request is needed to get this value.\" default=\"false\"   />" +
    "     <input   name=\"MetadataName#\"    description=\"The name of a metadata field to be set for the document. It must be the column name present in the table of library.\"                                                         />" +
    "     <input   name=\"MetadataValue#\"   description=\"The value of a metadata field to be set for the document.\"                                                                                                                    />" +
    "         <output  name=\"Result\"           description=\"Boolean value indicating whether the stored procedure was successful.\"                                                                                                        />" +
    "     <output  name=\"ID\"               description=\"The internal ID of the document.\"                                                                                                                                             />" +
    "     <output  name=\"_dlc_DocId\"       description=\"The document ID.\"                                                                                                                                                             />" +
    "     <output  name=\"_dlc_DocIdUrl\"    description=\"The URL of the document ID.\"                                                                                                                                                  />" +
    "     <output  name=\"vti_author\"       description=\"The creator of the document.\"                                                                                                                                                 />" +
    "     <output  name=\"vti_etag\"         description=\"The e-tag of the document.\"                                                                                                                                                   />" +
    "     <output  name=\"FileRef\"          description=\"The file reference of the document.\"                                                                                                                                          />" +
    "   </rsb:info>" +
    "  <rsb:if attr=_input.File>" +
    "    <rsb:set item=globalin attr=File value=[_input.File]/>" +
    "  </rsb:if>" +
    "  <rsb:if attr=_input.FileContent>" +
    "    <rsb:set item=globalin attr=FileContent value=[_input.FileContent]/>" +
    "  </rsb:if>" +
    "  <rsb:check attr=_input.Library>" +
    "    <rsb:set item=globalin attr=Library value=[_input.Library]/>" +
    "    <rsb:set item=globalin attr=list value=[_input.Library]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.Name>" +
    "    <rsb:set item=globalin attr=Name value=[_input.Name]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.ReturnID>" +
    "    <rsb:set item=globalin attr=ReturnID value=[_input.ReturnID]/>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.MetadataName#1 >" +
    "    <rsb:enum attr=_input.MetadataName>" +
    "      <rsb:set item=globalin attr=MetadataName#[_index] value=[_value] />" +
    "    </rsb:enum>" +
    "  </rsb:check>" +
    "  <rsb:check attr=_input.MetadataValue#1 >" +
    "    <rsb:enum attr=_input.MetadataValue>" +
    "      <rsb:set item=globalin attr=MetadataValue#[_index] value=[_value] />" +
    "    </rsb:enum>" +
    "  </rsb:check>" +
    "  <rsb:set attr=\"globalin.operationname\" value=\"spsUploadDocument\"/>" +
    "  <rsb:call op=\"sharepointadoUploadDocument\" input=globalin output=\"out\">" +
    "    <rsb:push item=out />" +
    "  </rsb:call>" +
"</rsb:script>" );

// SYS_ACTIVATELICENSE
scripts.put("SYS_ACTIVATELICENSE.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">" +
    "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>" +
    "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
    "  </rsb:info>" +
    "  <rsb:push op=\"coreInstallLicense\"/>" +
    "</rsb:script>");
// SYS_CLEARMETADATACACHE
scripts.put("SYS_CLEARMETADATACACHE.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">" +
    "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />" +
    "    <input name=\"Name\" desc=\"The table or procedure name.\"/>" +
    "  </rsb:info>" +
    "  <rsb:push op=\"coreClearMetadataCache\"/>" +
    "</rsb:script>");
// SYS_INSTALLTRIALLICENSE
scripts.put("SYS_INSTALLTRIALLICENSE.RSB", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">" +
    "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>" +
    "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>" +
    "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
    "  </rsb:info>" +
    "  <rsb:push op=\"coreInstallLicense\"/>" +
    "</rsb:script>");
// SYS_EXTENSIONCOLUMNS
scripts.put("SYS_EXTENSIONCOLUMNS.RSD", 
    "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">" +
    "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />" +
    "  </rsb:info>" +
    "</rsb:script>");
  // Registers the finished SOAP table, after which forProvider with "soap" in any letter case
  // returns it. Unlike the other two sections, registration comes after filling. That makes no
  // difference to callers, because the static initializer completes before they can use the class.
  // The table ends with the same four system keys as the other providers, each put once here.
  catalogs.put("SOAP", scripts);
  }
  }
}
