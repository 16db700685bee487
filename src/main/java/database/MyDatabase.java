/*
 * Keeps a local SQLite store of eighteen tables. Every table has a text orderid column, and
 * together they hold order headers, inspection form data, parts, image slots, clock-in events,
 * remarks, banners and histories. onCreate builds each table from the column-name constants, and
 * onUpgrade drops all of them and calls onCreate again whenever DATABASE_VERSION rises. Each
 * public method opens the connection through getWritableDatabase and does one insert, update,
 * delete or query with bound ? arguments. List-returning methods copy the cursor into beans and
 * close it, while Cursor-returning methods leave closing to the caller. The update methods only
 * change rows that already exist, so an insert for the order must come first, and the three sync
 * tables act as queues that are read whole and then cleared by id, job id or remark id.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import bean.ClockInBean;
import bean.ClockInHistoryBean;
import bean.CompleteRecomBean;
import bean.JobMultipleBean;
import bean.PartsBean;
import bean.RemarksClockInBean;
import bean.SelectPartBean;
import bean.ServiceHistoryBean;
import bean.ServiceJobListBean;

import java.util.ArrayList;

/**
 * Single SQLiteOpenHelper for the whole store. SQLiteOpenHelper opens the file lazily on the first
 * getWritableDatabase call and runs onCreate or onUpgrade at that point, not in the constructor.
 */
public class MyDatabase extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes onUpgrade drop all eighteen
     * tables and rebuild them empty, so every locally stored row is lost. A table or column added
     * in onCreate only reaches installed copies after this number rises.
     */
    private static final int DATABASE_VERSION = 11;
    /**
     * File name of the database in the app's private database directory. Changing it starts a new
     * empty store, and SQLiteOpenHelper leaves any file under the previous name where it is.
     */
    private static final String DATABASE_NAME = "volvodatabase";
    /**
     * Table names are also written as literals inside the SELECT strings further down, for example
     * "savedatabase" in getAllServiceJObListData. Renaming a constant here therefore needs the
     * matching query text changed too.
     */
    private static final String TABLE_SERVICELIST = "savedatabase";
    private static final String TABLE_CLOCKINREMARKDELETESYNC = "tableclockinremarksdeletsync";
    private static final String TABLE_CLOCKINREMARKSSYNC = "tableclockinremarkssync";
    private static final String TABLE_CLOCKINREMARKS = "tableclockinremarks";
    private static final String TABLE_CLOCKINSYNC = "tableclockinsync";
    private static final String TABLE_CLOCKIN = "tableclockin";
    private static final String TABLE_ALLCLOCKIN = "tableallclockin";
    private static final String TABLE_JOBLIST = "tablejoblist";
    private static final String TABLE_PARTLISTING = "tablepartlisting";
    private static final String TABLE_SAVEALLDATA = "savealldata";
    private static final String TABLE_SELECTPART = "selectpart";
    private static final String TABLE_ALLIMAGE = "tableallimage";
    private static final String TABLE_ALLIMAGEURI = "tableallimageuri";
    private static final String TABLE_BANNER = "tablebanner";
    private static final String TABLE_CLOCKINHISTORYLIST = "clockinhistorylisting";
    private static final String TABLE_SERVICEHISTORY = "servicehistory";
    private static final String TABLE_RECOMDATIONLIST = "recomdationlist";
    private static final String TABLE_SIGNALCUSTSIGN = "signalsign";


    /**
     * Local row key. Declared INTEGER PRIMARY KEY, it becomes an alias of SQLite's rowid, so an
     * insert that omits it gets the next free number automatically. Tables declared without it
     * still have a hidden rowid but no named key to address rows by.
     */
    private static final String KEY_ID = "id";
    /**
     * Text column that most per-order queries, updates and deletes filter on. Values are bound and
     * compared as strings, so "12" and "012" count as different orders.
     */
    private static final String KEY_ORDERID = "orderid";


    /**
     * Appears both in the service list and in tableallclockin. There insert_lastall_clockin fills
     * it and getAll_ClockIN_LastOperation reads it back.
     */
    private static final String KEY_ORDERNO = "orderno";
    private static final String KEY_ORDERDATE = "orderdate";
    private static final String KEY_CUSTID = "CustNameID";
    private static final String KEY_CUSTNAME = "CustName";
    private static final String KEY_CUSTEMAIL = "CustEmail";
    private static final String KEY_CUSTPHONE = "CustPhone";
    private static final String KEY_VEH_BRAND_ID = "VehBrandID";
    private static final String KEY_VEH_BRAND = "VehBrand";
    private static final String KEY_VEH_MODELID = "VehModelID";
    private static final String KEY_VEH_MODEL = "VehModel";
    private static final String KEY_VIN = "VIN";
    private static final String KEY_STOCKE_NO = "Stock_No";
    /**
     * Shared by the service list and recomdationlist; each table has its own independent column of
     * this name.
     */
    private static final String KEY_TIME = "time";
    private static final String KEY_REPAIRTYPE = "RepairType";
    private static final String KEY_MODELYEAR = "ModelYear";
    private static final String KEY_LOCATIONID = "Location_ID";
    private static final String KEY_DOCUMNETNO = "documentNo";
    private static final String KEY_COLORCODE = "colorcode";
    /**
     * Shared by the service list and the banner table, each holding its own copy.
     */
    private static final String KEY_DELEIVRYDATE = "diliverdate";
    private static final String KEY_VEHCATOGERY = "vehcetogry";
    private static final String KEY_ISVIEWINSPECTION = "isviewinspec";
    private static final String KEY_WORKSHOPACTION = "workshopaction";
    private static final String KEY_SERVICEAPPSTATUS = "serviceappstatus";


    private static final String KEY_SAVESTARTDATE = "savestartdate";
    private static final String KEY_SAVESTARTTIME = "savestarttime";
    private static final String KEY_TIRECHEKLIST = "tirescheck";
    private static final String KEY_BREAKSCHEKLIST = "breakscheck";
    private static final String KEY_INTERIORSCHEKLIST = "interiorcheck";
    private static final String KEY_EXTERIORCHEKLIST = "exteriorcheck";
    private static final String KEY_GENRELCHEKLIST = "genralcheck";
    private static final String KEY_UNDERCHEKLIST = "underhoodcheck";
    /**
     * BLOB column in savealldata that insert_data_submit fills from its image argument.
     */
    private static final String KEY_MACHSIGNIMAGE = "machsignimg";
    /**
     * BLOB column in savealldata filled from the sign_image argument of insert_data_submit and
     * updateRowofSubmitdta.
     */
    private static final String KEY_SIGNIMAGE = "sign";
    private static final String KEY_COMMENT = "comments";
    private static final String KEY_EQUIPMODEL = "equipmodel";
    /**
     * The part id and requested-quantity columns exist in both savealldata and selectpart, with
     * separate values in each table.
     */
    private static final String KEY_PARTID = "partid";
    private static final String KEY_PARTREQQUAN = "partreqsquan";
    private static final String KEY_INSPEC_COMMNETS = "inspeccomnts";
    private static final String KEY_HOUR = "hour";
    private static final String KEY_FINALSUBMIT = "finalsubmit";
    /**
     * Job id column in savealldata, tableallclockin, tablejoblist, tableclockinsync and both
     * remark tables. getAll_ClockIN_LastOperation and funDeletRowOfClockINSync filter on it
     * instead of on orderid.
     */
    private static final String KEY_JOBID = "jobid";
    private static final String KEY_RECOMNTEXT = "recomdationtext";

    private static final String KEY_PARTNAME = "partname";
    private static final String KEY_PARTDESC = "partdesc";
    private static final String KEY_PARTPRICE = "partprice";

    private static final String KEY_IMAGEONE = "imageone";
    private static final String KEY_IMAGETWO = "imagetwo";
    private static final String KEY_IMAGETHREE = "imagethree";
    private static final String KEY_IMAGEFOUR = "imagefour";
    private static final String KEY_IMAGEFIVE = "imagefive";
    private static final String KEY_IMAGESIX = "imagesix";
    private static final String KEY_IMAGESEVEN = "imageseven";
    private static final String KEY_IMAGEEIGHT = "imageeight";
    private static final String KEY_IMAGENINE = "imagenine";
    private static final String KEY_IMAGETEN = "imageften";


    private static final String KEY_TRAVELSTARTDATE = "travelstartdate";
    private static final String KEY_TRAVELSTARTTIME = "travelstarttime";
    private static final String KEY_TRAVELENDDATE = "travelenddate";
    private static final String KEY_TRAVELENDTIME = "travelendtime";
    private static final String KEY_TRAVELPAUSEDATE = "travelpausedate";
    private static final String KEY_TRAVELPAUSETIME = "travelpausetime";
    private static final String KEY_JOBSTARTDATE = "jobstartdate";
    private static final String KEY_JOBSTARTTIME = "jobstarttime";
    private static final String KEY_JOBENDDATE = "jobenddate";
    private static final String KEY_JOBENDTIME = "jobendtime";
    private static final String KEY_JOBPAUSEDATE = "jobpausedate";
    private static final String KEY_JOBPAUSETIME = "jobpausetime";

    /**
     * Present in tableclockin, tableallclockin and tableclockinsync. Each table stores the value
     * independently; nothing copies it between them.
     */
    private static final String KEY_LASTOPERATION="lastoperation";
    private static final String KEY_LASTALLDATE="lastalldate";
    private static final String KEY_LASTALLTIME="lastalltime";
    private static final String KEY_SELECTTYPEID="selecttypeid";
    private static final String KEY_REASONID="reasonid";
    private static final String KEY_JOBNO="jobno";
    /**
     * Only tableclockinsync has this column and KEY_CLOCKINTYPE, and both are filled by
     * insert_lastall_clockinsync.
     */
    private static final String KEY_CURRENTJOBSTATUS="currentjobstatus";
    private static final String KEY_CLOCKINTYPE="clockintype";

    private static final String KEY_CLOCKINREMARKS="clockinremarks";
    private static final String KEY_CLOCKINREMARKSDATE="clockinremarksdate";
    /**
     * Text remark id kept beside the local KEY_ID. funDeletAllRowCLOCKINRemarksID and the
     * delete-sync table match on it, while funDeletRowClockinRemarksID matches on KEY_ID.
     */
    private static final String KEY_CLOCKINREMARKSID="clockinremarksid";
    private static final String KEY_CLOCKINREMARKSTIME="clockinremarkstime";

    private static final String KEY_JOBNAME="jobname";
    private static final String KEY_TASKTIME="tasktime";
    private static final String KEY_INHRM="inhmr";
    private static final String KEY_OUTHRM="outhmr";
    private static final String KEY_JOBDES="jobdes";

    /**
     * BLOB column of the signalsign table, holding one signature per row.
     */
    private static final String KEY_SIGNLECUSTSIGN="signelcustsign";



    // banner
    private static final String KEY_CUSTMACHINENO="custmachineno";
    /**
     * The columns from here to KEY_SITESPERCONTACT belong to tablebanner. That table also reuses
     * the customer name, phone, email and delivery-date column names of the service list.
     */
    private static final String KEY_MACHINENO="machineno";
    private static final String KEY_MACHINETYPE="machinetype";
    private static final String KEY_SOD="sod";
    private static final String KEY_SITENO="siteno";
    private static final String KEY_LOCATION="location";
    private static final String KEY_MACHINERUNNINGSTATUS="runningstatus";
    private static final String KEY_CUSTREMARKS="cusrremarks";
    private static final String KEY_WARNTEYTYPE="warrenttype";
    private static final String KEY_MECHPHOTOINFO="mechphotoonfo";
    private static final String KEY_SITESPERNAME="sitespername";
    private static final String KEY_SITESPERCONTACT="sitespercontact";

    // history
    private static final String KEY_CLOCKINDATE="clockindate";
    /**
     * Columns of clockinhistorylisting. All are TEXT, so dates, times and durations come back
     * exactly as the strings the caller stored.
     */
    private static final String KEY_CLOCKINTIME="clockintime";
    private static final String KEY_CLOCKOUTDATE="clockoutdate";
    private static final String KEY_CLOCKOUTTIME="clockouttime";
    private static final String KEY_DURATION="duration";
    private static final String KEY_TASKTYPE="tasktype";
    private static final String KEY_REASONCODE="reasoncode";
    private static final String KEY_PRODUCTIVE="productive";
    private static final String KEY_REPAIRJOB="repairjob";

    // service history
     private static final String KEY_SERVICEORDERNO="seerviceorderno";
     private static final String KEY_SERVICEORDERID="serviceorderid";
     /**
      * Holds "repairtype", which SQLite treats as the same identifier as KEY_REPAIRTYPE because
      * column names are case-insensitive. The two never collide only because they live in
      * different tables.
      */
     private static final String KEY_SERVICEREPAIRTYPE="repairtype";
     private static final String KEY_SERVICETRANSACTION="servicehistransaction";
     private static final String KEY_SERVICEEQUIPMENTID="servicehisequipment";
     private static final String KEY_SERVICEDOCUMENTNO="servicehisdocumentno";
     private static final String KEY_SERVICECUSTID="servicehiscustid";

     /**
      * Recommendation text column of recomdationlist. KEY_DATE and KEY_TIME beside it hold the
      * caller's date and time strings unchanged.
      */
     private static final String KEY_RECOMDATION="recom";
     private static final String KEY_DATE="date";



    /**
     * Only records the file name and version with the helper. No file is opened here; that happens
     * on the first getWritableDatabase call, which is also where onCreate or onUpgrade runs.
     */
    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once when the database file does not yet exist, and again from onUpgrade. It builds
     * eighteen CREATE TABLE strings and executes them; none declares foreign keys, so the
     * execution order below does not affect the result.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Service-list table with one row per order header as written by insert_data_servicelist.
        // Every column except KEY_ID is TEXT, so dates, ids and years are stored as the strings
        // given.
        String CREATE_UPDATEEOD = "CREATE TABLE " + TABLE_SERVICELIST +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_ORDERNO + " TEXT,"+
                KEY_ORDERDATE + " TEXT,"+
                KEY_CUSTID + " TEXT,"+
                KEY_CUSTNAME + " TEXT,"+
                KEY_CUSTEMAIL + " TEXT,"+
                KEY_CUSTPHONE + " TEXT,"+
                KEY_VEH_BRAND_ID + " TEXT,"+
                KEY_VEH_BRAND + " TEXT,"+
                KEY_VEH_MODELID + " TEXT, "+
                KEY_VEH_MODEL + " TEXT, "+
                KEY_VIN + " TEXT, "+

                KEY_STOCKE_NO + " TEXT, "+
                KEY_TIME + " TEXT, "+
                KEY_MODELYEAR + " TEXT, "+
                KEY_LOCATIONID + " TEXT, "+
                KEY_DOCUMNETNO + " TEXT, "+
                KEY_COLORCODE + " TEXT, "+
                KEY_DELEIVRYDATE + " TEXT, "+
                KEY_VEHCATOGERY + " TEXT, "+
                KEY_ISVIEWINSPECTION + " TEXT, "+
                KEY_WORKSHOPACTION + " TEXT, "+
                KEY_SERVICEAPPSTATUS + " TEXT, "+
                KEY_REPAIRTYPE + " TEXT)";




        // Form table for an order: checklist texts, comments, part data, hour, final-submit flag
        // and two BLOB image columns. Rows are added by insert_data_submit and rewritten per
        // orderid by updateRowofSubmitdta.
        String CREATE_SAVEALLDATA = "CREATE TABLE " + TABLE_SAVEALLDATA +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_SAVESTARTDATE + " TEXT, " +
                KEY_SAVESTARTTIME + " TEXT, " +
                KEY_TIRECHEKLIST + " TEXT, " +
                KEY_BREAKSCHEKLIST + " TEXT, " +
                KEY_INTERIORSCHEKLIST + " TEXT, "+
                KEY_EXTERIORCHEKLIST + " TEXT, "+
                KEY_GENRELCHEKLIST + " TEXT, "+
                KEY_UNDERCHEKLIST + " TEXT, "+
                KEY_COMMENT + " TEXT, "+
                KEY_EQUIPMODEL + " TEXT, "+
                KEY_PARTID + " TEXT, "+
                KEY_PARTREQQUAN + " TEXT, "+
                KEY_INSPEC_COMMNETS + " TEXT, "+
                KEY_HOUR + " TEXT, "+
                KEY_FINALSUBMIT + " TEXT, "+
                KEY_JOBID + " TEXT, "+
                KEY_RECOMNTEXT + " TEXT, "+
                KEY_MACHSIGNIMAGE + " BLOB, " +
                KEY_SIGNIMAGE + " BLOB)";


        // Selected parts, one row per part with its own KEY_ID. That id is what
        // getSelectPartdatabaseId hands out as Db_keyId and what funDelet_AddPart deletes by.
        String CREATE_SELECTPART = "CREATE TABLE " + TABLE_SELECTPART +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_PARTNAME + " TEXT, " +
                KEY_PARTDESC + " TEXT,"+
                KEY_PARTPRICE + " TEXT,"+
                KEY_PARTID + " TEXT,"+
                KEY_PARTREQQUAN + " TEXT)";

        // Ten BLOB image slots per order row; a slot whose argument was null is stored as NULL.
        String CREATE_ALLIMAGE = "CREATE TABLE " + TABLE_ALLIMAGE +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_IMAGEONE + " BLOB, " +
                KEY_IMAGETWO + " BLOB, " +
                KEY_IMAGETHREE + " BLOB, " +
                KEY_IMAGEFOUR + " BLOB, " +
                KEY_IMAGEFIVE + " BLOB, "+
                KEY_IMAGESIX + " BLOB, "+
                KEY_IMAGESEVEN + " BLOB, "+
                KEY_IMAGEEIGHT + " BLOB, "+
                KEY_IMAGENINE + " BLOB, "+
                KEY_IMAGETEN + " BLOB)";

        // Same ten slot names as tableallimage but typed TEXT. It holds the strings passed to
        // insert_AllimageURI rather than image bytes.
        String CREATE_ALLIMAGEURI = "CREATE TABLE " + TABLE_ALLIMAGEURI +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_IMAGEONE + " TEXT, " +
                KEY_IMAGETWO + " TEXT, " +
                KEY_IMAGETHREE + " TEXT, " +
                KEY_IMAGEFOUR + " TEXT, " +
                KEY_IMAGEFIVE + " TEXT, "+
                KEY_IMAGESIX + " TEXT, "+
                KEY_IMAGESEVEN + " TEXT, "+
                KEY_IMAGEEIGHT + " TEXT, "+
                KEY_IMAGENINE + " TEXT, "+
                KEY_IMAGETEN + " TEXT)";
        // One row per order with start, end and pause date and time for both travel and job, plus
        // the last operation string.
        String CREATE_CLOCKIN = "CREATE TABLE " + TABLE_CLOCKIN +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_LASTOPERATION + " TEXT," +
                KEY_TRAVELSTARTDATE + " TEXT," +
                KEY_TRAVELSTARTTIME + " TEXT," +
                KEY_TRAVELENDDATE + " TEXT," +
                KEY_TRAVELENDTIME + " TEXT," +
                KEY_TRAVELPAUSEDATE + " TEXT," +
                KEY_TRAVELPAUSETIME + " TEXT," +
                KEY_JOBSTARTDATE + " TEXT," +
                KEY_JOBSTARTTIME + " TEXT," +
                KEY_JOBENDDATE + " TEXT," +
                KEY_JOBENDTIME + " TEXT," +
                KEY_JOBPAUSEDATE + " TEXT," +
                KEY_JOBPAUSETIME + " TEXT)";



        // Log of clock-in operations. insert_lastall_clockin appends a row per call, and
        // getAll_ClockIN_LastOperation reads the rows back by job id.
        String CREATE_LASTALLCLOCIN = "CREATE TABLE " + TABLE_ALLCLOCKIN +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_LASTOPERATION + " TEXT," +
                KEY_LASTALLDATE + " TEXT," +
                KEY_JOBID + " TEXT," +
                KEY_SELECTTYPEID + " TEXT," +
                KEY_REASONID + " TEXT," +
                KEY_ORDERNO + " TEXT," +
                KEY_JOBNO + " TEXT," +
                KEY_LASTALLTIME + " TEXT)";

        // Jobs of an order. No method removes a single job; rows only leave all together through
        // funDeletRowJOblist.
        String CREATE_JOBTABLE = "CREATE TABLE " + TABLE_JOBLIST +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_JOBID + " TEXT, " +
                KEY_ORDERID + " TEXT, " +
                KEY_JOBNAME + " TEXT," +
                KEY_TASKTIME + " TEXT," +
                KEY_INHRM + " TEXT," +
                KEY_OUTHRM + " TEXT," +
                KEY_JOBDES + " TEXT)";

        // Queue of clock-in events. Compared with tableallclockin, it drops orderno and jobno and
        // adds clock-in type and current job status.
        String CREATE_ALLCLOCINSYNC = "CREATE TABLE " + TABLE_CLOCKINSYNC +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_LASTOPERATION + " TEXT," +
                KEY_LASTALLDATE + " TEXT," +
                KEY_JOBID + " TEXT," +
                KEY_SELECTTYPEID + " TEXT," +
                KEY_REASONID + " TEXT," +
                KEY_CLOCKINTYPE + " TEXT,"+
                KEY_CURRENTJOBSTATUS + " TEXT," +
                KEY_LASTALLTIME + " TEXT)";



        // AUTOINCREMENT stops SQLite from reusing the id of a deleted remark. A KEY_ID read
        // earlier by get_ClockInRemarks therefore never ends up pointing at a newer remark after a
        // deletion.
        String CREATE_CLOCKINREMARKS = "CREATE TABLE " + TABLE_CLOCKINREMARKS +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_JOBNAME + " TEXT," +
                KEY_JOBID + " TEXT," +
                KEY_CLOCKINREMARKS + " TEXT," +
                KEY_CLOCKINREMARKSDATE + " TEXT," +
                KEY_CLOCKINREMARKSID + " TEXT," +
                KEY_CLOCKINREMARKSTIME + " TEXT)";

        // Queue of remarks. Unlike the main remarks table it has no remark-id column, so its rows
        // are removed by the local AUTOINCREMENT id through funDeletRowClockinSyncRemarksID.
        String CREATE_CLOCKINREMARKSSYNC = "CREATE TABLE " + TABLE_CLOCKINREMARKSSYNC +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_JOBNAME + " TEXT," +
                KEY_JOBID + " TEXT," +
                KEY_CLOCKINREMARKS + " TEXT," +
                KEY_CLOCKINREMARKSDATE + " TEXT," +
                KEY_CLOCKINREMARKSTIME + " TEXT)";

        // Queue of remark deletions, holding only the order and the text remark id that was
        // removed.
        String CREATE_CLOCKINREMARKSDELETSYNC = "CREATE TABLE " + TABLE_CLOCKINREMARKDELETESYNC +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + // Define a primary key
                KEY_ORDERID + " TEXT, " +
                KEY_CLOCKINREMARKSID + " TEXT)";



        // No KEY_ID here, so rows cannot be addressed one by one; funDeletRowPartList clears them
        // per orderid.
        String CREATE_PARTLISTING = "CREATE TABLE " + TABLE_PARTLISTING +
                "(" +

                KEY_ORDERID + " TEXT, " +
                KEY_PARTNAME + " TEXT, " +
                KEY_PARTDESC + " TEXT,"+
                KEY_PARTREQQUAN + " TEXT,"+
                KEY_PARTPRICE + " TEXT)";


        // Banner fields per order with no key column. A second insert for the same order adds a
        // second row, and getBanner returns both.
        String CREATE_BANNER = "CREATE TABLE " + TABLE_BANNER +
                "(" +
                KEY_ORDERID + " TEXT, " +
                KEY_CUSTNAME + " TEXT, " +
                KEY_CUSTPHONE + " TEXT,"+
                KEY_CUSTEMAIL + " TEXT,"+
                KEY_MACHINETYPE + " TEXT,"+
                KEY_MACHINENO + " TEXT,"+
                KEY_CUSTMACHINENO + " TEXT,"+
                KEY_SITENO + " TEXT,"+
                KEY_LOCATION + " TEXT, " +
                KEY_SOD + " TEXT, " +
                KEY_DELEIVRYDATE + " TEXT,"+
                KEY_MACHINERUNNINGSTATUS + " TEXT,"+
                KEY_WARNTEYTYPE + " TEXT,"+
                KEY_MECHPHOTOINFO + " TEXT,"+
                KEY_SITESPERNAME + " TEXT,"+
                KEY_SITESPERCONTACT + " TEXT,"+
                KEY_CUSTREMARKS + " TEXT)";



        // No key column, so rows are only listed and deleted per orderid.
        String CREATE_CLOCKINHISTRY = "CREATE TABLE " + TABLE_CLOCKINHISTORYLIST +
                "(" +

                KEY_ORDERID + " TEXT, " +
                KEY_REPAIRJOB + " TEXT, " +
                KEY_CLOCKINDATE + " TEXT,"+
                KEY_CLOCKINTIME + " TEXT,"+
                KEY_CLOCKOUTDATE + " TEXT,"+
                KEY_CLOCKOUTTIME + " TEXT,"+
                KEY_DURATION + " TEXT,"+
                KEY_TASKTYPE + " TEXT, " +
                KEY_REASONCODE + " TEXT,"+
                KEY_PRODUCTIVE + " TEXT)";

        // Service-history rows per order, all TEXT, with no key column.
        String CREATE_SERVICEHISTORY = "CREATE TABLE " + TABLE_SERVICEHISTORY +
                "(" +
                KEY_ORDERID + " TEXT, " +
                KEY_SERVICEORDERNO + " TEXT, "+
                KEY_SERVICEORDERID + " TEXT, "+
                KEY_SERVICEREPAIRTYPE + " TEXT, "+
                KEY_SERVICEEQUIPMENTID + " TEXT,"+
                KEY_SERVICEDOCUMENTNO + " TEXT,"+
                KEY_SERVICECUSTID + " TEXT,"+
                KEY_SERVICETRANSACTION + " TEXT)";

        // Recommendations stored with the caller's date and time strings and no key column.
        String CREATE_RECOMDATIONLIST = "CREATE TABLE " + TABLE_RECOMDATIONLIST +
                "(" +
                KEY_ORDERID + " TEXT, " +
                KEY_RECOMDATION + " TEXT, "+
                KEY_DATE + " TEXT,"+
                KEY_TIME + " TEXT)";

            // KEY_ID plus one signature BLOB per row. get_signle_cust_sign returns the blob of the
            // last matching row.
            String CREATE_SIGNALCUSTSIGN = "CREATE TABLE " + TABLE_SIGNALCUSTSIGN +
                            "(" +
                            KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                            KEY_ORDERID + " TEXT, "+
                            KEY_SIGNLECUSTSIGN + " BLOB)";










        // create all tables
        db.execSQL(CREATE_UPDATEEOD);
        db.execSQL(CREATE_SAVEALLDATA);
        db.execSQL(CREATE_SELECTPART);
        db.execSQL(CREATE_ALLIMAGE);
        db.execSQL(CREATE_ALLIMAGEURI);
        db.execSQL(CREATE_CLOCKIN);
        db.execSQL(CREATE_LASTALLCLOCIN);
        db.execSQL(CREATE_JOBTABLE);
        db.execSQL(CREATE_ALLCLOCINSYNC);
        db.execSQL(CREATE_CLOCKINREMARKS);
        db.execSQL(CREATE_CLOCKINREMARKSSYNC);
        db.execSQL(CREATE_PARTLISTING);
        db.execSQL(CREATE_BANNER);
        db.execSQL(CREATE_CLOCKINHISTRY);
        db.execSQL(CREATE_SERVICEHISTORY);
        db.execSQL(CREATE_RECOMDATIONLIST);
        db.execSQL(CREATE_SIGNALCUSTSIGN);
        // The delete-sync table is created last and onUpgrade also drops it last. Both lists must
        // name the same eighteen tables: a table created here but not dropped there makes CREATE
        // TABLE fail on upgrade because it already exists.
        db.execSQL(CREATE_CLOCKINREMARKSDELETSYNC);
        // Fixed tag and message; the line only records that onCreate finished.
        Log.i("db is ", "savedatabase");
    }
    /**
     * Ignores oldVersion and newVersion, so any version change drops every table and rebuilds the
     * empty schema. IF EXISTS keeps a table that an older schema never had from raising an error.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // database upgrade
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVICELIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVEALLDATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SELECTPART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALLIMAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALLIMAGEURI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLOCKIN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALLCLOCKIN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_JOBLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLOCKINSYNC);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLOCKINREMARKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLOCKINREMARKSSYNC);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARTLISTING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANNER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLOCKINHISTORYLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVICEHISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECOMDATIONLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SIGNALCUSTSIGN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLOCKINREMARKDELETESYNC);

        // Recreates the schema on the connection SQLiteOpenHelper passed in, inside the
        // transaction it opened for the upgrade.
        onCreate(db);
    }





    /**
     * Appends one service-list row. The parameter order differs from the column order: Repairtype
     * comes before model_year, and the last two arguments fill KEY_SERVICEAPPSTATUS and then
     * KEY_WORKSHOPACTION. Nothing checks for an existing row with the same orderid, so calling it
     * twice for one order stores two rows.
     */
    public void insert_data_servicelist(String orderId, String orderNo, String orderDate, String cust_id, String cust_name,
                                        String cust_mail, String cust_ph, String brand_id, String  brand, String model_id,
                                        String model, String vin, String stock_no, String Time, String Repairtype, String model_year, String locationId,
                                        String documnetNo, String colorcode, String dilivr_date, String veh_cat ,String isView,String serviceappstatus,
                                        String workappstation){

        SQLiteDatabase db;
        // The close at the end of the method shuts this connection, and SQLiteOpenHelper reopens
        // the file on the next getWritableDatabase call.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERID, orderId);
        values.put(KEY_ORDERNO, orderNo);
        values.put(KEY_ORDERDATE, orderDate);
        values.put(KEY_CUSTID, cust_id);
        values.put(KEY_CUSTNAME, cust_name);
        values.put(KEY_CUSTEMAIL, cust_mail);
        values.put(KEY_CUSTPHONE, cust_ph);
        values.put(KEY_VEH_BRAND_ID, brand_id);
        values.put(KEY_VEH_BRAND, brand);
        values.put(KEY_VEH_MODELID, model_id);
        values.put(KEY_VEH_MODEL, model);
        values.put(KEY_VIN, vin);
        values.put(KEY_STOCKE_NO, stock_no);
        values.put(KEY_TIME, Time);
        values.put(KEY_REPAIRTYPE, Repairtype);
        values.put(KEY_MODELYEAR, model_year);
        values.put(KEY_LOCATIONID, locationId);
        values.put(KEY_DOCUMNETNO, documnetNo);
        values.put(KEY_COLORCODE, colorcode);
        values.put(KEY_DELEIVRYDATE, dilivr_date);
        values.put(KEY_VEHCATOGERY, veh_cat);
        values.put(KEY_ISVIEWINSPECTION, isView);
        values.put(KEY_SERVICEAPPSTATUS, serviceappstatus);
        values.put(KEY_WORKSHOPACTION, workappstation);



        // Inserting Row
        db.insert(TABLE_SERVICELIST, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Adds one selected part. The argument order is quantity, then price, then part_id, while the
     * table lists price, part id, then quantity.
     */
    public void insert_selectpart(String order_id,String partname,String part_desc,String req_quantity,String part_price, String part_id){
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_PARTNAME,partname);
        values.put(KEY_PARTDESC,part_desc);
        values.put(KEY_PARTREQQUAN,req_quantity);
        values.put(KEY_PARTPRICE,part_price);
        values.put(KEY_PARTID,part_id);
        db.insert(TABLE_SELECTPART, null, values);
        db.close();
    }

    /**
     * Adds one row to tablepartlisting, which has no part id column, unlike selectpart.
     */
    public void insert_partListing(String order_id,String partname,String part_desc,String req_quantity,String part_price){
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_PARTNAME,partname);
        values.put(KEY_PARTDESC,part_desc);
        values.put(KEY_PARTREQQUAN,req_quantity);
        values.put(KEY_PARTPRICE,part_price);

        db.insert(TABLE_PARTLISTING, null, values);
        db.close();
    }
    /**
     * Reads every tablepartlisting row of the order into PartsBean objects, passing name,
     * description, requested quantity and price in that order. No match gives an empty list.
     */
    public ArrayList<PartsBean> get_PartListing (String order_id) {
        ArrayList<PartsBean> contactList = new ArrayList<PartsBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tablepartlisting where orderid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a String returns the same text, or the text "null" for a null
        // reference, which then matches no real order.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // getColumnIndex looks each column up by name, so reordering columns in onCreate
                // does not break this read. A name missing from the table yields -1 instead of an
                // index.
                PartsBean contact = new PartsBean(cursor.getString(cursor.getColumnIndex(KEY_PARTNAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_PARTDESC)),
                        cursor.getString(cursor.getColumnIndex(KEY_PARTREQQUAN)),
                        cursor.getString(cursor.getColumnIndex(KEY_PARTPRICE)));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
            db.close();
        }
        // The cursor is closed whether or not any row matched, before the list is returned.
        cursor.close();

        // return contact list
        return contactList;
    }


    /**
     * Removes all tablepartlisting rows of the order. With no key column, this is the only way to
     * remove them.
     */
    public void funDeletRowPartList (String order_id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_PARTLISTING, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();

    }


    /**
     * Matches on orderid rather than KEY_ID, so every selectpart row of the order receives these
     * six values. It changes nothing when the order has no row, and it leaves the connection open.
     */
    public void upate_selectpart(String order_id,String partname,String part_desc,String req_quantity,String part_price,String part_id){
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_PARTNAME,partname);
        values.put(KEY_PARTDESC,part_desc);
        values.put(KEY_PARTREQQUAN,req_quantity);
        values.put(KEY_PARTPRICE,part_price);
        values.put(KEY_PARTID,part_id);
        db.update(TABLE_SELECTPART,values, KEY_ORDERID+" = ?",new String[]{order_id});

    }

    /**
     * Appends a savealldata row. EquipModel is the fifth argument but fills KEY_EQUIPMODEL further
     * down; image goes to KEY_MACHSIGNIMAGE and sign_image to KEY_SIGNIMAGE, and a null array is
     * stored as NULL. A second call for the same order adds a second row, which
     * updateRowofSubmitdta then updates together with the first.
     */
    public void insert_data_submit(String orderId, String startdate, String starttime, String tirecheklist, String EquipModel,String breaklist,
                                   String interiorlist, String exteriorlist, String genrallist, String underhoodlist, String comments, String partId, String req_quan, String insp_cmnts, String hour,
                                   String finalsubmit, String jobid, String recomdationtext,byte[] image,byte[] sign_image){
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERID, orderId);
        values.put(KEY_SAVESTARTDATE, startdate);
        values.put(KEY_SAVESTARTTIME, starttime);
        values.put(KEY_TIRECHEKLIST, tirecheklist);
        values.put(KEY_BREAKSCHEKLIST, breaklist);
        values.put(KEY_INTERIORSCHEKLIST, interiorlist);
        values.put(KEY_EXTERIORCHEKLIST, exteriorlist);
        values.put(KEY_GENRELCHEKLIST, genrallist);
        values.put(KEY_UNDERCHEKLIST, underhoodlist);
        values.put(KEY_COMMENT, comments);
        values.put(KEY_EQUIPMODEL, EquipModel);
        values.put(KEY_PARTID, partId);
        values.put(KEY_PARTREQQUAN, req_quan);
        values.put(KEY_INSPEC_COMMNETS, insp_cmnts);
        values.put(KEY_HOUR, hour);
        values.put(KEY_FINALSUBMIT, finalsubmit);
        values.put(KEY_JOBID, jobid);
        values.put(KEY_RECOMNTEXT, recomdationtext);
        values.put(KEY_MACHSIGNIMAGE, image);
        values.put(KEY_SIGNIMAGE, sign_image);

        db.insert(TABLE_SAVEALLDATA, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Appends one row of ten image BLOBs for the order; a null argument leaves that slot NULL.
     */
    public void insert_Allimage(String orderId,byte[] image1, byte[] image2, byte[] image3, byte[] image4, byte[] image5, byte[] image6,
                                    byte[] image7,byte[] image8, byte[] image9,byte[] image10){
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERID, orderId);
        values.put(KEY_IMAGEONE, image1);
        values.put(KEY_IMAGETWO, image2);
        values.put(KEY_IMAGETHREE, image3);
        values.put(KEY_IMAGEFOUR, image4);
        values.put(KEY_IMAGEFIVE, image5);
        values.put(KEY_IMAGESIX, image6);
        values.put(KEY_IMAGESEVEN, image7);
        values.put(KEY_IMAGEEIGHT, image8);
        values.put(KEY_IMAGENINE, image9);
        values.put(KEY_IMAGETEN, image10);

        db.insert(TABLE_ALLIMAGE, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Overwrites all ten slots of every tableallimage row with this orderid, nulls included, so
     * passing null clears a stored image. updateRowofSubmitdta, by contrast, skips null images.
     * Nothing happens if insert_Allimage was never called for the order, and the connection stays
     * open.
     */
    public void update_Allimage(String orderId,byte[] image1, byte[] image2, byte[] image3, byte[] image4, byte[] image5, byte[] image6,
                                byte[] image7,byte[] image8, byte[] image9,byte[] image10){
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERID, orderId);
        values.put(KEY_IMAGEONE, image1);
        values.put(KEY_IMAGETWO, image2);
        values.put(KEY_IMAGETHREE, image3);
        values.put(KEY_IMAGEFOUR, image4);
        values.put(KEY_IMAGEFIVE, image5);
        values.put(KEY_IMAGESIX, image6);
        values.put(KEY_IMAGESEVEN, image7);
        values.put(KEY_IMAGEEIGHT, image8);
        values.put(KEY_IMAGENINE, image9);
        values.put(KEY_IMAGETEN, image10);

        db.update(TABLE_ALLIMAGE, values, KEY_ORDERID+ " = ?",
                new String[]{orderId});
    }


    /**
     * Reads every service-list row, with no orderid filter, through the ServiceJobListBean
     * setters; the isviewinspec column goes to setViewed. An empty table gives an empty list.
     */
    public ArrayList<ServiceJobListBean> getAllServiceJObListData() {
        ArrayList<ServiceJobListBean> contactList = new ArrayList<ServiceJobListBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM savedatabase";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ServiceJobListBean contact = new ServiceJobListBean();

                contact.setOrderId(cursor.getString(cursor.getColumnIndex(KEY_ORDERID)));
                contact.setOrderNo(cursor.getString(cursor.getColumnIndex(KEY_ORDERNO)));
                contact.setOrderDate(cursor.getString(cursor.getColumnIndex(KEY_ORDERDATE)));
                contact.setCustNameID(cursor.getString(cursor.getColumnIndex(KEY_CUSTID)));
                contact.setCustName(cursor.getString(cursor.getColumnIndex(KEY_CUSTNAME)));
                contact.setCustEmail(cursor.getString(cursor.getColumnIndex(KEY_CUSTEMAIL)));
                contact.setCustPhone(cursor.getString(cursor.getColumnIndex(KEY_CUSTPHONE)));
                contact.setVehBrandID(cursor.getString(cursor.getColumnIndex(KEY_VEH_BRAND_ID)));
                contact.setVehBrand(cursor.getString(cursor.getColumnIndex(KEY_VEH_BRAND)));
                contact.setVehModelID(cursor.getString(cursor.getColumnIndex(KEY_VEH_MODELID)));
                contact.setVehModel(cursor.getString(cursor.getColumnIndex(KEY_VEH_MODEL)));
                contact.setVIN(cursor.getString(cursor.getColumnIndex(KEY_VIN)));
                contact.setStock_No(cursor.getString(cursor.getColumnIndex(KEY_STOCKE_NO)));
                contact.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                contact.setRepairType(cursor.getString(cursor.getColumnIndex(KEY_REPAIRTYPE)));
                contact.setModelYear(cursor.getString(cursor.getColumnIndex(KEY_MODELYEAR)));
                contact.setLocation_ID(cursor.getString(cursor.getColumnIndex(KEY_LOCATIONID)));
                contact.setDocumentNo(cursor.getString(cursor.getColumnIndex(KEY_DOCUMNETNO)));
                contact.setColor_code(cursor.getString(cursor.getColumnIndex(KEY_COLORCODE)));
                contact.setDiliveryDate(cursor.getString(cursor.getColumnIndex(KEY_DELEIVRYDATE)));
                contact.setVeh_category(cursor.getString(cursor.getColumnIndex(KEY_VEHCATOGERY)));
                contact.setViewed(cursor.getString(cursor.getColumnIndex(KEY_ISVIEWINSPECTION)));
                contact.setServiceAppStatus(cursor.getString(cursor.getColumnIndex(KEY_SERVICEAPPSTATUS)));
                contact.setWorkshopAction(cursor.getString(cursor.getColumnIndex(KEY_WORKSHOPACTION)));


                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        // return contact list
        return contactList;
    }


/**
 * List form of the selectpart query for one order. Each bean carries KEY_ID as Db_keyId, the value
 * funDelet_AddPart expects in order to remove that single part.
 */
public ArrayList<SelectPartBean> getSelectPartdatabaseId(String order_id){
    ArrayList<SelectPartBean> contactList = new ArrayList<SelectPartBean>();
    String selectQuery = "SELECT  * FROM selectpart where orderid = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});

    // looping through all rows and adding to list
    if (cursor.moveToFirst()) {
        do {
            SelectPartBean contact = new SelectPartBean();
            contact.setPart_name(cursor.getString(cursor.getColumnIndex(KEY_PARTNAME)));
            contact.setPart_desc(cursor.getString(cursor.getColumnIndex(KEY_PARTDESC)));
            contact.setReq_quantity(cursor.getString(cursor.getColumnIndex(KEY_PARTREQQUAN)));
            contact.setPart_price(cursor.getString(cursor.getColumnIndex(KEY_PARTPRICE)));
            contact.setPart_Id(cursor.getString(cursor.getColumnIndex(KEY_PARTID)));
            // KEY_ID is read as a string here and bound back as a string by funDelet_AddPart. The
            // key's integer affinity makes SQLite compare "7" with row 7 as a number.
            contact.setDb_keyId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
            // Adding contact to list
            contactList.add(contact);
        } while (cursor.moveToNext());
        db.close();
    }
    cursor.close();

    // return contact list
    return contactList;
}
    /**
     * Same query as getSelectPartdatabaseId but hands back the live Cursor. The caller must close
     * it, and the connection stays open while it is read.
     */
    public Cursor getSelectPartdatabaseIdCursor(String order_id){
        String selectQuery = "SELECT  * FROM selectpart where orderid = ?";
        return this.getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(order_id)});
    }


    /**
     * Deletes a single selected part by its local KEY_ID, for example the Db_keyId from
     * getSelectPartdatabaseId; the other parts of the same order stay.
     */
    public void funDelet_AddPart (String id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_SELECTPART, KEY_ID + " = ?",
                new String[] {id });
        db.close();

    }


    /**
     * Cursor over the order's tableallimage rows. Blobs are read with getBlob by the image column
     * names, and the caller closes the cursor.
     */
    public Cursor getAllImage(String order_id){
        String selectQuery = "SELECT  * FROM tableallimage where orderid = ?";
        return this.getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(order_id)});
    }

    /**
     * Cursor over the savealldata rows of one order. More than one row comes back if
     * insert_data_submit ran twice for it.
     */
    public Cursor getSubmitdata(String order_id){
        String selectQuery = "SELECT  * FROM savealldata where orderid = ?";
        return this.getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(order_id)});
    }

    /**
     * Cursor over every savealldata row of all orders, without filter or ORDER BY.
     */
    public Cursor getAllSubmitdataForSync(){
        String selectQuery = "SELECT  * FROM savealldata";
        return this.getWritableDatabase().rawQuery(selectQuery, null);
    }

    /**
     * Removes every savealldata row of the order.
     */
    public void funDeletrow (String order_id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_SAVEALLDATA, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();

    }


    /**
     * Empties the service list: a null where clause with null arguments deletes all rows.
     */
    public void funDeletAllRowServcelist () {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_SERVICELIST, null, null);
        db.close();

    }

    /**
     * Removes only the service-list rows of the given order and leaves all other orders.
     */
    public void funDeletRowServcelistOrderId (String order_id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_SERVICELIST, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();

    }

    /**
     * Removes every selected part of the order at once, whereas funDelet_AddPart removes a single
     * part by KEY_ID.
     */
    public void funDeletRowOfSearchAddPArt (String order_id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_SELECTPART, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();

    }

    /**
     * Replaces the form values of every row with this orderid. Parameter order matches
     * insert_data_submit, not the column order. An empty hour or a null image keeps the stored
     * one, so the tabs' write-backs do not wipe a submit. Nothing is written when no row exists.
     * The connection is left open.
     */
    public void  updateRowofSubmitdta ( String orderId, String startdate, String starttime, String tirecheklist, String EquipModel,String breaklist,
                                        String interiorlist, String exteriorlist, String genrallist, String underhoodlist, String comments, String partId, String partReqsQuan, String insp_cmnts, String hour,
                                        String finalsubmit, String jobid, String recomdationtext,byte[] image,byte[] sign_image) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ORDERID, orderId);
        values.put(KEY_SAVESTARTDATE, startdate);
        values.put(KEY_SAVESTARTTIME, starttime);
        values.put(KEY_TIRECHEKLIST, tirecheklist);
        values.put(KEY_BREAKSCHEKLIST, breaklist);
        values.put(KEY_INTERIORSCHEKLIST, interiorlist);
        values.put(KEY_EXTERIORCHEKLIST, exteriorlist);
        values.put(KEY_GENRELCHEKLIST, genrallist);
        values.put(KEY_UNDERCHEKLIST, underhoodlist);
        values.put(KEY_COMMENT, comments);
        values.put(KEY_EQUIPMODEL, EquipModel);
        values.put(KEY_PARTID, partId);
        values.put(KEY_PARTREQQUAN, partReqsQuan);
        values.put(KEY_INSPEC_COMMNETS, insp_cmnts);
        // The null check comes first so equals is never called on null. A value of "0" or " " is
        // not skipped and overwrites the stored hour.
        if (hour != null && !hour.equals("")) {
            values.put(KEY_HOUR, hour);
        }
        values.put(KEY_FINALSUBMIT, finalsubmit);
        values.put(KEY_JOBID, jobid);
        values.put(KEY_RECOMNTEXT, recomdationtext);
        // Each array is checked on its own. For example, image = null with a new sign_image
        // changes only KEY_SIGNIMAGE and keeps the stored KEY_MACHSIGNIMAGE.
        if (image != null) {
            values.put(KEY_MACHSIGNIMAGE, image);
        }
        if (sign_image != null) {
            values.put(KEY_SIGNIMAGE, sign_image);
        }
        // updating row
        db.update(TABLE_SAVEALLDATA, values, KEY_ORDERID + " = ?",
                new String[]{orderId});

    }



    // clock in data



    public void insert_clockIn_data(String orderId,String lastOperation,String travl_startDate,String travl_startTime,
                                    String travl_endDate,String travl_endTime,String travl_pauseDate,String travl_pauseTime,
                                    String job_startDate,String job_startTime,String job_endDate,String job_endTime,String job_pauseDate,
                                    String job_pauseTime){

        // Appends one tableclockin row holding the fourteen arguments in the same order as the
        // columns. Nothing prevents a second row for the same order.
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,orderId);
        values.put(KEY_LASTOPERATION,lastOperation);
        values.put(KEY_TRAVELSTARTDATE,travl_startDate);
        values.put(KEY_TRAVELSTARTTIME,travl_startTime);
        values.put(KEY_TRAVELENDDATE,travl_endDate);
        values.put(KEY_TRAVELENDTIME,travl_endTime);
        values.put(KEY_TRAVELPAUSEDATE,travl_pauseDate);
        values.put(KEY_TRAVELPAUSETIME,travl_pauseTime);
        values.put(KEY_JOBSTARTDATE,job_startDate);
        values.put(KEY_JOBSTARTTIME,job_startTime);
        values.put(KEY_JOBENDDATE,job_endDate);
        values.put(KEY_JOBENDTIME,job_endTime);
        values.put(KEY_JOBPAUSEDATE,job_pauseDate);
        values.put(KEY_JOBPAUSETIME,job_pauseTime);
        db.insert(TABLE_CLOCKIN, null, values);
        db.close();
    }




    /**
     * Replaces all fourteen values of the order's tableclockin row, nulls included, so a caller
     * that wants to keep, say, the travel start must pass the stored value again. Before
     * insert_clockIn_data has run for the order there is no row and nothing changes; the
     * connection is left open.
     */
    public void updateClockIn(String orderId,String lastOperation,String travl_startDate,String travl_startTime,
                              String travl_endDate,String travl_endTime,String travl_pauseDate,String travl_pauseTime,
                              String job_startDate,String job_startTime,String job_endDate,String job_endTime,String job_pauseDate,
                              String job_pauseTime){

        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,orderId);
        values.put(KEY_LASTOPERATION,lastOperation);
        values.put(KEY_TRAVELSTARTDATE,travl_startDate);
        values.put(KEY_TRAVELSTARTTIME,travl_startTime);
        values.put(KEY_TRAVELENDDATE,travl_endDate);
        values.put(KEY_TRAVELENDTIME,travl_endTime);
        values.put(KEY_TRAVELPAUSEDATE,travl_pauseDate);
        values.put(KEY_TRAVELPAUSETIME,travl_pauseTime);
        values.put(KEY_JOBSTARTDATE,job_startDate);
        values.put(KEY_JOBSTARTTIME,job_startTime);
        values.put(KEY_JOBENDDATE,job_endDate);
        values.put(KEY_JOBENDTIME,job_endTime);
        values.put(KEY_JOBPAUSEDATE,job_pauseDate);
        values.put(KEY_JOBPAUSETIME,job_pauseTime);
        db.update(TABLE_CLOCKIN, values, KEY_ORDERID+ " = ?", new String[]{orderId});

    }



    /**
     * Cursor over the order's tableclockin row or rows; the caller closes it.
     */
    public Cursor getClockInData(String order_id){
        String selectQuery = "SELECT  * FROM tableclockin where orderid = ?";
        return this.getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(order_id)});
    }


    // last operation and last total data

    public void insert_lastall_clockin(String orderId,String lastallOperation,String all_date,String all_time,String jobID
    ,String select_oprationId,String reasonId,String orderNo,String jobNo){

        // Appends one row to tableallclockin. all_time is the fourth argument but is put last,
        // into KEY_LASTALLTIME, and select_oprationId fills KEY_SELECTTYPEID.
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,orderId);
        values.put(KEY_LASTOPERATION,lastallOperation);
        values.put(KEY_LASTALLDATE,all_date);
        values.put(KEY_JOBID,jobID);
        values.put(KEY_SELECTTYPEID,select_oprationId);
        values.put(KEY_REASONID,reasonId);
        values.put(KEY_ORDERNO,orderNo);
        values.put(KEY_JOBNO,jobNo);
        values.put(KEY_LASTALLTIME,all_time);
        db.insert(TABLE_ALLCLOCKIN, null, values);
        db.close();
    }

    /**
     * Lists tableallclockin rows for one job id rather than one order. Each ClockInBean is built
     * from operation, date, time, select type id, job id, order number, reason id and job number,
     * in that order.
     */
    public ArrayList<ClockInBean> getAll_ClockIN_LastOperation (String job_id) {
        ArrayList<ClockInBean> contactList = new ArrayList<ClockInBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tableallclockin where jobid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(job_id)});

        // looping through all rows from the last one backwards and adding to list
        if (cursor.moveToLast()) {
            do {
                // Starting at moveToLast and stepping with moveToPrevious reverses the query's row
                // order. For three matching rows A, B and C, the list comes back as C, B, A.
                ClockInBean contact = new ClockInBean(cursor.getString(cursor.getColumnIndex(KEY_LASTOPERATION))
                        ,cursor.getString(cursor.getColumnIndex(KEY_LASTALLDATE)),
                        cursor.getString(cursor.getColumnIndex(KEY_LASTALLTIME)),
                        cursor.getString(cursor.getColumnIndex(KEY_SELECTTYPEID)),
                        cursor.getString(cursor.getColumnIndex(KEY_JOBID)),
                        cursor.getString(cursor.getColumnIndex(KEY_ORDERNO)),
                        cursor.getString(cursor.getColumnIndex(KEY_REASONID)),
                        cursor.getString(cursor.getColumnIndex(KEY_JOBNO)));
                contactList.add(contact);
            } while (cursor.moveToPrevious());
            db.close();
        }
        cursor.close();

        // return contact list
        return contactList;
    }



    // clockin table sync

    public void insert_lastall_clockinsync(String orderId,String lastallOperation,String all_date,
                                       String all_time,String jobID,String select_oprationId,String reasonId
    ,String clockintype,String job_status){

        // Appends a queued clock-in event. The sync table has no order number or job number, but
        // stores clockintype and job_status, and all_time again lands in KEY_LASTALLTIME.
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,orderId);
        values.put(KEY_LASTOPERATION,lastallOperation);
        values.put(KEY_LASTALLDATE,all_date);
        values.put(KEY_JOBID,jobID);
        values.put(KEY_SELECTTYPEID,select_oprationId);
        values.put(KEY_REASONID,reasonId);
        values.put(KEY_CLOCKINTYPE,clockintype);
        values.put(KEY_LASTALLTIME,all_time);
        values.put(KEY_CURRENTJOBSTATUS,job_status);
        db.insert(TABLE_CLOCKINSYNC, null, values);
        db.close();
    }


    /**
     * Returns every queued clock-in row. The caller closes the cursor.
     */
    public Cursor getAll_ClockINSync(){
        // Select All Query
        String selectQuery = "SELECT  * FROM tableclockinsync";
        return this.getWritableDatabase().rawQuery(selectQuery, null);
    }


    /**
     * Removes every queued row of the job in one call, so several events of that job go together;
     * funDeletRowOfClockINSyncID removes just one.
     */
    public void funDeletRowOfClockINSync (String jobid) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_CLOCKINSYNC, KEY_JOBID + " = ?",
                new String[] {jobid });
        db.close();

    }


    /**
     * Deletes one queued clock-in row by its local id once it has been synced.
     */
    public void funDeletRowOfClockINSyncID(String id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.delete(TABLE_CLOCKINSYNC, KEY_ID + " = ?", new String[]{id});
        db.close();
    }

    /**
     * Appends one job of an order. The parameters run jobDes, tasktime, inHrm, outHrm, while the
     * columns run name, tasktime, KEY_INHRM, KEY_OUTHRM, jobdes.
     */
    public void insert_alljobs(String orderId,String jobid,String jobName,String jobDes,String tasktime,String inHrm,
                               String outHrm){
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,orderId);
        values.put(KEY_JOBID,jobid);
        values.put(KEY_JOBNAME,jobName);
        values.put(KEY_JOBDES,jobDes);
        values.put(KEY_INHRM,inHrm);
        values.put(KEY_OUTHRM,outHrm);
        values.put(KEY_TASKTIME,tasktime);
        db.insert(TABLE_JOBLIST, null, values);
        db.close();

    }

    /**
     * Lists the order's jobs as JobMultipleBean objects built from job id, name, description, task
     * time, KEY_INHRM and KEY_OUTHRM, in that order. The list is empty when the order has none.
     */
    public ArrayList<JobMultipleBean> getAll_joblist(String order_id) {
        ArrayList<JobMultipleBean> contactList = new ArrayList<JobMultipleBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tablejoblist where orderid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                JobMultipleBean contact = new JobMultipleBean(cursor.getString(cursor.getColumnIndex(KEY_JOBID))
                        ,cursor.getString(cursor.getColumnIndex(KEY_JOBNAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_JOBDES)),
                        cursor.getString(cursor.getColumnIndex(KEY_TASKTIME)),
                        cursor.getString(cursor.getColumnIndex(KEY_INHRM)),
                        cursor.getString(cursor.getColumnIndex(KEY_OUTHRM)));

                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        // return contact list
        return contactList;
    }



    /**
     * Removes every job of the order in one delete.
     */
    public void  funDeletRowJOblist (String order_id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_JOBLIST, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();

    }


    // clock remarks
    public void insert_clockinremarks(String order_id,String jobid,String jobname,String reamrsk,String date,String time
    ,String remarksId){
        // Appends a remark. remarksId goes to the text remark-id column, while KEY_ID is assigned
        // by AUTOINCREMENT.
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_JOBID,jobid);
        values.put(KEY_JOBNAME,jobname);
        values.put(KEY_CLOCKINREMARKS,reamrsk);
        values.put(KEY_CLOCKINREMARKSDATE,date);
        values.put(KEY_CLOCKINREMARKSTIME,time);
        values.put(KEY_CLOCKINREMARKSID,remarksId);
        db.insert(TABLE_CLOCKINREMARKS, null, values);
        db.close();
    }

    /**
     * Removes all remarks of the order, whatever their remark ids.
     */
    public void funDeletAllRowCLOCKINRemarks(String order_id){
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.delete(TABLE_CLOCKINREMARKS, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();
    }

/**
 * Removes remarks by the text remark id across all orders. If two orders share that id, both rows
 * go.
 */
public void funDeletAllRowCLOCKINRemarksID(String remarks_id){
    SQLiteDatabase db;
    db = this.getWritableDatabase();
    db.delete(TABLE_CLOCKINREMARKS, KEY_CLOCKINREMARKSID + " = ?",
            new String[] {remarks_id });
    db.close();
}



    /**
     * Lists the order's remarks. The bean gets time before date, the reverse of the insert
     * argument order, then the text remark id. The local KEY_ID is attached afterwards through
     * setDbPrimaryId for funDeletRowClockinRemarksID.
     */
    public ArrayList<RemarksClockInBean> get_ClockInRemarks(String order_id) {
        ArrayList<RemarksClockInBean> contactList = new ArrayList<RemarksClockInBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tableclockinremarks where orderid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RemarksClockInBean contact = new RemarksClockInBean(
                        cursor.getString(cursor.getColumnIndex(KEY_ORDERID)),
                        cursor.getString(cursor.getColumnIndex(KEY_JOBID)),
                        cursor.getString(cursor.getColumnIndex(KEY_JOBNAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_CLOCKINREMARKS)),
                        cursor.getString(cursor.getColumnIndex(KEY_CLOCKINREMARKSTIME)),
                        cursor.getString(cursor.getColumnIndex(KEY_CLOCKINREMARKSDATE)),
                        cursor.getString(cursor.getColumnIndex(KEY_CLOCKINREMARKSID)));
                // getInt reads the AUTOINCREMENT key as a number, matching the int parameter of
                // funDeletRowClockinRemarksID.
                contact.setDbPrimaryId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        // return contact list
        return contactList;
    }



    /**
     * Deletes one remark by its local key. String.valueOf turns, for example, 42 into "42" for the
     * bound argument.
     */
    public void funDeletRowClockinRemarksID(int id){
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.delete(TABLE_CLOCKINREMARKS, KEY_ID + " = ?",
                new String[] {String.valueOf(id) });
        db.close();

    }

    //clokin remarks sync
    public void insert_clockinremarksSync(String order_id,String jobid,String jobname,String reamrsk,String date,String time
    ){
        // Queues a remark. This table has no remark-id column, so no remark id is passed.
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_JOBID,jobid);
        values.put(KEY_JOBNAME,jobname);
        values.put(KEY_CLOCKINREMARKS,reamrsk);
        values.put(KEY_CLOCKINREMARKSDATE,date);
        values.put(KEY_CLOCKINREMARKSTIME,time);
        db.insert(TABLE_CLOCKINREMARKSSYNC, null, values);
        db.close();
    }


    /**
     * Deletes one queued remark by its local AUTOINCREMENT id, leaving other queued remarks of the
     * same order.
     */
    public void funDeletRowClockinSyncRemarksID(int id){
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.delete(TABLE_CLOCKINREMARKSSYNC, KEY_ID + " = ?",
                new String[] {String.valueOf(id) });
        db.close();

    }


    /**
     * Queues a removed remark by its order and text remark id.
     */
    public void insert_clockinremarksDeletSync(String order_id,String remarksId){
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_CLOCKINREMARKSID,remarksId);
        db.insert(TABLE_CLOCKINREMARKDELETESYNC, null, values);
        db.close();
    }


    /**
     * Cursor over every queued remark removal across all orders; the caller closes it.
     */
    public Cursor getAll_ClockINRemarksDeleteSYNC(){
        String selectQuery = "SELECT  * FROM tableclockinremarksdeletsync";
        return this.getWritableDatabase().rawQuery(selectQuery, null);
    }






    /**
     * Cursor over every queued remark with orderid, jobid, jobname, text, date, time and KEY_ID;
     * the caller closes it.
     */
    public Cursor getAll_ClockINRemarksSYNC(){
        String selectQuery = "SELECT  * FROM tableclockinremarkssync";
        return this.getWritableDatabase().rawQuery(selectQuery, null);
    }

/**
 * Drops queued removals by remark id, so duplicates of the same id all go in one call.
 */
public void funDeletRowClockinDeleteRemarksSYNCID(String remarksId){
    SQLiteDatabase db;
    db = this.getWritableDatabase();
    db.delete(TABLE_CLOCKINREMARKDELETESYNC, KEY_CLOCKINREMARKSID + " = ?",
            new String[] {remarksId });
    db.close();

}
    // Banner

    public void insert_banner(String order_id,String cust_name,String cust_phone,String cust_email,String cust_machinetype,
                              String machine_no,String cust_machine,String site_no,String location,String sod,String delivery_date,String machine_ruuning,
                              String warrenty_type,String mech_photoinfo,String sites_pername,String site_percontact, String cust_reamrks){
        // Appends one banner row. The arguments come as name, phone, email, machine type, machine
        // number, customer machine number, site, location, sod, delivery date, running status,
        // warranty type, photo info, site person name and contact, with remarks last.
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_CUSTNAME,cust_name);
        values.put(KEY_CUSTPHONE,cust_phone);
        values.put(KEY_CUSTEMAIL,cust_email);
        values.put(KEY_MACHINETYPE,cust_machinetype);
        values.put(KEY_MACHINENO,machine_no);
        values.put(KEY_CUSTMACHINENO,cust_machine);
        values.put(KEY_SITENO,site_no);
        values.put(KEY_LOCATION,location);
        values.put(KEY_SOD,sod);
        values.put(KEY_DELEIVRYDATE,delivery_date);
        values.put(KEY_MACHINERUNNINGSTATUS,machine_ruuning);
        values.put(KEY_WARNTEYTYPE,warrenty_type);
        values.put(KEY_MECHPHOTOINFO,mech_photoinfo);
        values.put(KEY_SITESPERNAME,sites_pername);
        values.put(KEY_SITESPERCONTACT,site_percontact);
        values.put(KEY_CUSTREMARKS,cust_reamrks);
        db.insert(TABLE_BANNER, null, values);
        db.close();
    }


    /**
     * Flattens each matching banner row into seventeen strings instead of a bean. The order is
     * orderid, name, email, phone, machine type, machine number, customer machine number, site,
     * location, sod, delivery date, running status, remarks, warranty type, photo info, site
     * person name and contact. Email sits at index 2 although it is the fourth insert argument,
     * and with two rows the second row's orderid is at index 17.
     */
    public ArrayList<String> getBanner(String order_id) {
        ArrayList<String> contactList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tablebanner where orderid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});

        // looping through all rows and adding each field to list
        if (cursor.moveToFirst()) {
            do {
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_ORDERID)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_CUSTNAME)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_CUSTEMAIL)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_CUSTPHONE)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_MACHINETYPE)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_MACHINENO)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_CUSTMACHINENO)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_SITENO)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_LOCATION)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_SOD)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_DELEIVRYDATE)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_MACHINERUNNINGSTATUS)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_CUSTREMARKS)));

                // Customer remarks are read before warranty type here, the reverse of their order
                // in insert_banner.
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_WARNTEYTYPE)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_MECHPHOTOINFO)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_SITESPERNAME)));
                contactList.add(cursor.getString(cursor.getColumnIndex(KEY_SITESPERCONTACT)));
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        // return contact list
        return contactList;
    }


    /**
     * Removes every banner row of the order. Since the table has no key, this is the only way to
     * replace banner data.
     */
    public void  funDeletRowBanner (String order_id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_BANNER, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();

    }


   // clock in his

    public void insert_clockinHistory(String order_id,String repair_job,String clockIN_date,String clockIN_time,String clockOut_date
    ,String clockOut_time,String duration,String task_type,String reasoncode,String productive){
        // Appends one history row for the order, storing every value as the string given.
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_REPAIRJOB,repair_job);
        values.put(KEY_CLOCKINDATE,clockIN_date);
        values.put(KEY_CLOCKINTIME,clockIN_time);
        values.put(KEY_CLOCKOUTDATE,clockOut_date);
        values.put(KEY_CLOCKOUTTIME,clockOut_time);
        values.put(KEY_DURATION,duration);
        values.put(KEY_TASKTYPE,task_type);
        values.put(KEY_REASONCODE,reasoncode);
        values.put(KEY_PRODUCTIVE,productive);
        db.insert(TABLE_CLOCKINHISTORYLIST, null, values);
        db.close();
    }

    /**
     * Lists the order's clock-in history, building each bean from the table's columns after
     * orderid in their declared order. The list is empty when nothing matches.
     */
    public ArrayList<ClockInHistoryBean> get_ClockInHIstoryList(String order_id){
        ArrayList<ClockInHistoryBean> contactList = new ArrayList<ClockInHistoryBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM clockinhistorylisting where orderid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ClockInHistoryBean contact = new ClockInHistoryBean(
                        cursor.getString(cursor.getColumnIndex(KEY_REPAIRJOB)),
                        cursor.getString(cursor.getColumnIndex(KEY_CLOCKINDATE)),
                        cursor.getString(cursor.getColumnIndex(KEY_CLOCKINTIME)),
                        cursor.getString(cursor.getColumnIndex(KEY_CLOCKOUTDATE)),
                        cursor.getString(cursor.getColumnIndex(KEY_CLOCKOUTTIME)),
                        cursor.getString(cursor.getColumnIndex(KEY_DURATION)),
                        cursor.getString(cursor.getColumnIndex(KEY_TASKTYPE)),
                        cursor.getString(cursor.getColumnIndex(KEY_REASONCODE)),
                        cursor.getString(cursor.getColumnIndex(KEY_PRODUCTIVE)));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        // return contact list
        return contactList;
    }

    /**
     * Removes all history rows of the order.
     */
    public void funDeletRowClockinHistoryList (String order_id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_CLOCKINHISTORYLIST, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();

    }




    // service history

    public void insert_serviceHistory(String order_id,String orderno,String service_orderid,String repairtype,
                                      String equipemntid,String document_no,String cust_id,String transaction){
        // Appends one service-history row. orderno and service_orderid go to the service-history
        // columns, not to KEY_ORDERNO or the order key.
        SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_SERVICEORDERNO,orderno);
        values.put(KEY_SERVICEORDERID,service_orderid);
        values.put(KEY_SERVICEREPAIRTYPE,repairtype);

        values.put(KEY_SERVICEEQUIPMENTID,equipemntid);
        values.put(KEY_SERVICEDOCUMENTNO,document_no);
        values.put(KEY_SERVICECUSTID,cust_id);
        values.put(KEY_SERVICETRANSACTION,transaction);
        db.insert(TABLE_SERVICEHISTORY, null, values);
        db.close();
    }



    /**
     * Lists the order's service history. The bean receives transaction fourth, before equipment
     * id, document number and customer id, whereas transaction is the last insert argument.
     */
    public ArrayList<ServiceHistoryBean> get_ServiceHIstory(String order_id) {
        ArrayList<ServiceHistoryBean> contactList = new ArrayList<ServiceHistoryBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM servicehistory where orderid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                ServiceHistoryBean contact = new ServiceHistoryBean(cursor.getString(cursor.getColumnIndex(KEY_SERVICEORDERNO))
                        ,cursor.getString(cursor.getColumnIndex(KEY_SERVICEORDERID)),
                        cursor.getString(cursor.getColumnIndex(KEY_SERVICEREPAIRTYPE)),
                        cursor.getString(cursor.getColumnIndex(KEY_SERVICETRANSACTION)),
                        cursor.getString(cursor.getColumnIndex(KEY_SERVICEEQUIPMENTID)),
                        cursor.getString(cursor.getColumnIndex(KEY_SERVICEDOCUMENTNO)),
                        cursor.getString(cursor.getColumnIndex(KEY_SERVICECUSTID)));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        // return contact list
        return contactList;
    }



    /**
     * Removes all service-history rows of the order.
     */
    public void funDeletRowServiceHistory (String order_id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_SERVICEHISTORY, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();

    }

    //  Recommended Activies
    public void insert_recomdation(String order_id,String recom,String date,String time){
         // Appends one recommendation with the caller's date and time strings.
         SQLiteDatabase db;
        db= this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_ORDERID,order_id);
        values.put(KEY_RECOMDATION,recom);
        values.put(KEY_DATE,date);
        values.put(KEY_TIME,time);
        db.insert(TABLE_RECOMDATIONLIST, null, values);
        db.close();
    }



    /**
     * Lists the order's recommendations as text, date and time triples; the list is empty when
     * there are none.
     */
    public ArrayList<CompleteRecomBean> get_recomdation(String order_id){
        ArrayList<CompleteRecomBean> contactList = new ArrayList<CompleteRecomBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM recomdationlist where orderid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CompleteRecomBean contact = new CompleteRecomBean(cursor.getString(cursor.getColumnIndex(KEY_RECOMDATION)),
                        cursor.getString(cursor.getColumnIndex(KEY_DATE)),
                        cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        // return contact list
        return contactList;
    }



    /**
     * Removes all recommendations of the order.
     */
    public void funDeletRowRecomdation (String order_id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.delete(TABLE_RECOMDATIONLIST, KEY_ORDERID + " = ?",
                new String[] {order_id });
        db.close();

    }



    // for single signe

    public void insert_signle_cust_sign(String orderId,byte[] image1){
        // Stores a signature blob in a new row. A second call for the same order adds another row
        // rather than replacing the first.
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERID, orderId);
        values.put(KEY_SIGNLECUSTSIGN, image1);
        db.insert(TABLE_SIGNALCUSTSIGN, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Replaces the blob of every signalsign row of the order; without an earlier
     * insert_signle_cust_sign nothing is written. A null argument stores NULL, and the connection
     * is left open.
     */
    public void update_signle_cust_sign(String orderId,byte[] image1){

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERID, orderId);
        values.put(KEY_SIGNLECUSTSIGN, image1);
        db.update(TABLE_SIGNALCUSTSIGN, values, KEY_ORDERID+ " = ?",
                new String[]{orderId});
    }

    /**
     * Returns the order's signature bytes, or null when no row matches.
     */
    public byte[] get_signle_cust_sign(String order_id) {
        byte[] signn =null;
        // Select All Query
        String selectQuery = "SELECT  * FROM signalsign where orderid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});

        // keeps the signature of the last matching row
        if (cursor.moveToFirst()) {
            do {
                // Each pass overwrites signn, so with two rows for one order the second row's blob
                // is returned.
                signn = cursor.getBlob(cursor.getColumnIndex(KEY_SIGNLECUSTSIGN));
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        // return signature
        return signn;
    }


    // TABLE_ALLIMAGEURI


    public void insert_AllimageURI(String orderId,String image1, String  image2, String image3, String image4, String image5, String image6,
                                String image7,String image8, String image9,String image10){
        // Appends ten text slots for the order, mirroring insert_Allimage but with strings.
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERID, orderId);
        values.put(KEY_IMAGEONE, image1);
        values.put(KEY_IMAGETWO, image2);
        values.put(KEY_IMAGETHREE, image3);
        values.put(KEY_IMAGEFOUR, image4);
        values.put(KEY_IMAGEFIVE, image5);
        values.put(KEY_IMAGESIX, image6);
        values.put(KEY_IMAGESEVEN, image7);
        values.put(KEY_IMAGEEIGHT, image8);
        values.put(KEY_IMAGENINE, image9);
        values.put(KEY_IMAGETEN, image10);

        db.insert(TABLE_ALLIMAGEURI, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Overwrites all ten text slots of the order's row, nulls included. It changes nothing before
     * insert_AllimageURI has run, and the connection stays open.
     */
    public void update_AllimageURI(String orderId,String image1, String  image2, String image3, String image4, String image5, String image6,
                                String image7,String image8, String image9,String image10){
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERID, orderId);
        values.put(KEY_IMAGEONE, image1);
        values.put(KEY_IMAGETWO, image2);
        values.put(KEY_IMAGETHREE, image3);
        values.put(KEY_IMAGEFOUR, image4);
        values.put(KEY_IMAGEFIVE, image5);
        values.put(KEY_IMAGESIX, image6);
        values.put(KEY_IMAGESEVEN, image7);
        values.put(KEY_IMAGEEIGHT, image8);
        values.put(KEY_IMAGENINE, image9);
        values.put(KEY_IMAGETEN, image10);

        db.update(TABLE_ALLIMAGEURI, values, KEY_ORDERID+ " = ?",
                new String[]{orderId});
    }

    /**
     * Cursor over the order's tableallimageuri rows. Slots are read with getString by the shared
     * image column names, and the caller closes the cursor.
     */
    public Cursor getAllImageURI(String order_id){
        String selectQuery = "SELECT  * FROM tableallimageuri where orderid = ?";
        return this.getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(order_id)});
    }

}
