/*
 * Runs a sign-up screen with two routes, chosen by the Cb_Register check box: an invited user
 * picks a store from a server-supplied list, or a new user fills in a self-registration form.
 * onCreate binds the views and fills the salutation, country and city spinners from a bundled JSON
 * asset. It also starts the store-list request. onClick validates input and sends either a
 * login-status check or a registration request, and every reply goes to the single listener in
 * responseListener. That listener writes results back into this activity's package-visible fields
 * and may open PasswordActivity.
 */
package com.WELSATRA.Mapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.CheckLoginAPI;
import com.WELSATRA.Mapp.API.GetStoreAPI;
import com.WELSATRA.Mapp.API.NonTRSRegistrationAPI;
import com.WELSATRA.Mapp.Model.StoreData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.CustomSearchableSpinner;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.Util;
import com.WELSATRA.Mapp.Utility.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: the register button, back image, contact label and both terms labels are
 * all routed to onClick, which switches on the view id.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Salutation spinner backed by Names; its selected text is what gets sent as Sal on the
     * self-registration route.
     */
    private Spinner Sp_Name;
    /**
     * Searchable spinners whose country choice drives both the city list and whether a pincode is
     * required.
     */
    private CustomSearchableSpinner Sp_City, Sp_Country;
    private Button Btn_Register;
    /**
     * Et_MobileNo is prefilled from the intent's "MoNo" extra; the other fields are read only on
     * the self-registration route.
     */
    private EditText Et_FirstName, Et_LastName, Et_Email, Et_Pincode, Et_StoreName, Et_MobileNo;
    /**
     * Cb_Register picks the route (checked means self-registration); Cb_Condition gates sending
     * the form, Cb_Trs_Condition gates the invited-store route.
     */
    private CheckBox Cb_Condition, Cb_Trs_Condition, Cb_Register;
    private TextView Tv1, Tv_Title, Tv_OR, Tv_Contact, Tv_Condition_TRS, Tv_Condition_NonTRS;
    /**
     * Container of the self-registration form, visible only while Cb_Register is checked.
     */
    private ScrollView Sv_Register;

    /**
     * Package-visible because RegistrationResponseListener sets its adapter and reads its selected
     * item id when building the PasswordActivity intent.
     */
    CustomSearchableSpinner Sp_Store;
    private ImageView Btn_Back;
    private ArrayList<String> Names;
    /**
     * Starts as a one-item placeholder list and is replaced by a fresh list on every country
     * selection.
     */
    private ArrayList<String> CityName;
    private ArrayList<String> CountryName;
    /**
     * Store names in the same order as storedataArrayList, so spinner position i names store i;
     * written by the response listener.
     */
    ArrayList<String> StoreName;
    /**
     * Reply of the login-status or registration call, read as index 0 = status text and index 1 =
     * message; written by the response listener.
     */
    ArrayList<String> LoginData;

    /**
     * Stays null until a successful store-list reply arrives, which is why onClick checks it
     * before indexing.
     */
    ArrayList<StoreData>  storedataArrayList;
    /**
     * HTML fragment handed, together with TermCondition1 to TermCondition4 and in that order, to
     * the terms dialog opened from either terms label.
     */
    private String TermCondition = "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif'; background: white;\">By downloading, browsing, accessing or using this Tailoring Mapp (&ldquo;<strong><span style=\"font-family: 'Lato','serif'; border: none windowtext 1.0pt; padding: 0cm;\">Mobile Application</span></strong>&rdquo;), you agree to be bound by these Terms and Conditions of Use. We reserve the right to amend these terms and conditions at any time. If you disagree with any of these Terms and Conditions of Use, you must immediately discontinue your access to the Mobile Application and your use of the services offered on the Mobile Application. Continued use of the Mobile Application will constitute acceptance of these Terms and Conditions of Use, as may be amended from time to time.</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">To avail <u>Basic Version</u> of the services you have to register on the Mobile Application by creating an account (&ldquo;Member Account&rdquo;) by following the instructions.</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">To avail Full <u>Version</u> of the services you have to contact Tailoring Mapp Admin to create a user ID for backend. &nbsp;The Full version will have end to end frontend &amp; backend tailoring solutions. </span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">For the Full Version we will create your Member Account for your use of the Services based upon the personal information you provide to us. You agree to provide accurate, current and complete information during the registration process and to update such information to keep it accurate, current and complete.</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">We respect your privacy and are committed to protecting it as described in this privacy policy. We use a variety of current technologies and processes designed to secure your information. And you can unsubscribe from our email and postal mailing lists at any time.</span>" +
            "</p>\n" +
            "<p style=\"text-align: justify;\"><span style=\"font-size: 11.0pt;\">Tailoring Mapp is a mobile app developed for paperless tailoring and Digital record of customer measurement retrievable across the globe. Tailoring Mapp provides a service that uses proprietary technology to bring fitted products </span><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">for stitching garments within the serviceable area more specifically set out in the Mobile Application.</span><span style=\"font-size: 11.0pt;\">&nbsp; </span></p>\n" +
            "<p style=\"text-align: justify;\"><span style=\"font-size: 11.0pt;\">This Privacy Policy explains how information about you and customer measurements is collected, used and disclosed by Acme Textiles Limited when you purchase, download, install, register with, access or use mobile applications and services (collectively, the \"Services\") or when you otherwise interact with us. </span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Please read this policy carefully to understand our policies and practices regarding your information and how we will treat it. If you do not&nbsp;agree&nbsp;with&nbsp;our policies and practices, your choice is not to use our Services. By accessing or using any of our Services, you agree to this privacy policy.&nbsp;</span></p>\n";

    private String TermCondition1 = "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><strong><span style=\"font-size: 11.0pt; font-family: 'Arial','sans-serif';\">INTRODUCTION</span></strong></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">This Terms of Service Agreement (the \"Agreement\") governs your use of this Mobile Application, Acme Textiles Limited reserves the right to change or revise the terms and conditions of this Agreement at any time by posting any changes or a revised Agreement on this Mobile Application. Acme Textiles Ltd will alert you that changes or revisions have been made by indicating on the top of this Agreement the date it was last revised. The changed or revised Agreement will be effective immediately after it is posted on this Mobile Application. Your use of the Mobile Application following the posting any such changes or of a revised Agreement will constitute your acceptance of any such changes or revisions. Acme Textiles Ltd encourages you to review this Agreement whenever you visit the Mobile Application to make sure that you understand the terms and conditions governing use of the Mobile Application. This Agreement does not alter in any way the terms or conditions of any other written agreement you may have with Acme Textiles Ltd for other products or services. If you do not agree to this Agreement (including any referenced policies or guidelines), please immediately terminate your use of the Mobile Application. </span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">Terms of Offer: This Mobile Application offers digital storage of customers data as set out hereinafter (&ldquo;Service &ldquo;). By placing an order for the services through this Mobile Application, you agree to the terms set forth in this Agreement.</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Collection of Information</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">We collect personal information directly from you. We receive and store information you enter on our Services. Part of our Services involves collecting customer measurements, storing, processing and otherwise using images of customer&rsquo;s body in order to calculate various measurements relating to certain features of body. You agree that any photograph you provide shall not be pornographic, lewd or otherwise likely offensive to members of Tailoring Maap and we reserve the right to refuse access to our Services to any user who provides such photographs or videos. You agree that the photographs you upload are only to capture body postures of the customers and so nowhere should they contain the face of the customer.</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Information collected by us: </span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">(a) Personal Information - Name, gender, and date of birth of user.</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">(b) Contact Details - Postal address, email address and phone number of user</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">(c) Customers body measurements and photographs of body image</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Device Information: We may collect information about the computer or device you use to access our Services, including the hardware model, operating system and version, MAC address, unique device identifier, phone number and mobile network information. In addition, the Services may access your device's native phonebook, with your consent, to facilitate your use of certain features of the Services.</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">We may also obtain information from other sources and combine that with information we collect through our Services.</span></p>\n";

    private String TermCondition2 = "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Use of Information</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">We do not share your personal information with any third party, except as described in this Privacy Policy.</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Tailoring App collects and uses your personal information to provide, maintain and improve our Services and deliver the services you have requested. Tailoring App may also use your personally identifiable information to inform you of other products or services available from Tailoring App and its affiliates. </span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">We may disclose your personal information to our service providers and other third parties we use to support our business However, at all times we restrict who has access to your personal information and take great care to protect your privacy in all regards. </span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Tailoring App may disclose your personal information, without notice, if required to do so by law or in the good faith belief that such action is necessary to: (a) conform to the edicts of the law or comply with legal process served on Tailoring App or the Services, including respond to any government or regulatory request; (b) protect and defend the rights or property of Tailoring App, including enforcing or applying our&nbsp;</span><u>terms of use</u><span style=\"font-size: 11.0pt;\">&nbsp;and other agreements, including for billing and collection purposes; and, (c) if we believe disclosure is necessary or appropriate to protect the rights, property, or safety of Mobile App, our customers or others. &nbsp; </span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">We may share the personal information we collect with our affiliates, business partners, vendors and other third parties for the purposes described in this Policy, including to communicate with you about products and services, offers, events and promotions that we believe may be of interest to you.</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Security of Your Personal Information</span></p>\n";

    private String TermCondition3 =
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Personal information within user accounts, including purchase history, is protected by a password for your privacy and security. The Company employs numerous administrative, technical and physical safeguards designed to assist in protecting the personal information we collect against accidental, unlawful or unauthorized destruction, loss, alteration, access, disclosure or use. </span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">We further suggest that all users safeguard their own account username and password and not share that information with anyone. If users are concerned about misuse of their identity within the Services, or are using a shared device, users should make an effort to log out as often as necessary. We will never ask for your password via email and users should report any such inquiry.</span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Links to Third Party Services</span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Certain services made available via our Services are delivered by third party. B</span><span style=\"font-size: 11.0pt;\">y using any product, service or functionality originating from Mobile App, you hereby acknowledge and consent that Mobile App may share such information and data with any third party with whom Mobile App has a contractual relationship to provide the requested product, service or functionality on behalf of Mobile App users and customers. </span></p>\n" +
                    "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><strong><span style=\"font-size: 11.0pt; font-family: 'Arial','sans-serif';\">INTELLECTUAL PROPERTY RIGHT</span></strong></p>\n" +
                    "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">&lsquo;Intellectual Property Rights&rsquo; shall mean any right that is or may be granted to Acme Textiles Limited including but not limited to patents, copyrights, designs, art work, trade dress, trade names, Trademarks, service Trademarks, logos, brand name and other distinctive brand features or business identifiers, technical information and equivalents of the foregoing and all other intellectual property rights whatsoever whether registered or unregistered, including rights in any applications or registrations for any of the foregoing and their respective renewals, continuations and extensions in any state, country or jurisdiction. Proprietary Rights: Acme Textiles Ltd has proprietary rights and trade secrets in the services. Acme Textiles Ltd also has rights to all trademarks and trade dress and specific layouts of this Mobile Application.</span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">You are granted a non-exclusive, non-transferable, revocable license to access and use our Services strictly in accordance with these Terms. As a condition of your use of our Services, you warrant Mobile App that you will not use the Services for any purpose that is unlawful or prohibited by these Terms. You may not use the Services in any&nbsp;manner which&nbsp;could damage, disable, overburden, or impair the Services or interfere with any other party's use and enjoyment of the Services. You may not obtain or attempt to obtain any materials or information through any means not intentionally made available or provided for through the Services.</span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">All content included as part of the Services, such as text, graphics, logos, images, data, results, ideas, plans, sketches, links, as well as the compilation thereof, and any software used on the Services, is the property of Acme Textiles or its suppliers and protected by copyright and other laws that protect intellectual property and proprietary rights. You agree to observe and abide by all copyright and other proprietary notices, legends or other restrictions contained in any such content and will not make any changes thereto.</span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Your use of the Services does not entitle you to make any unauthorized use of any protected content, and in particular you will not delete or alter any proprietary rights. You will use protected content solely for your personal use, and will make no other use of the content without the express written permission of Acme Textiles and the copyright owner. You agree that you do not acquire any ownership rights in any protected content. We do not grant you any licenses, express or implied, to the intellectual property of Acme Textiles or our licensors except as expressly authorized by these Terms. </span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">International Users</span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">The Services are controlled, operated and administered by Tailoring Maap from our offices within India. If you access the Service from a location outside India, you are responsible for compliance with all local laws. You agree that you will not use the Tailoring Maap Content accessed through our Services in any country or in any manner prohibited by any applicable laws, restrictions or regulations.</span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Indemnification</span></p>\n" +
                    "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">You agree to indemnify, defend and hold harmless Acme Textiles, its officers, directors, employees, agents and third parties, for any losses, costs, liabilities and expenses (including reasonable attorneys' fees) relating to or arising out of your use of or inability to use the Services, any user postings made by you, your violation of any terms of this Agreement or your violation of any rights of a third party, or your violation of any applicable laws, rules or regulations. Acme Textiles reserves the right, at its own cost, to assume the exclusive defense and control of any matter otherwise subject to indemnification by you, in which event you will fully cooperate with Acme Textiles in asserting any available defenses.</span></p>\n";

    private String TermCondition4 = "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><strong><span style=\"font-size: 11.0pt; font-family: 'Arial','sans-serif';\">LIMITATION OF LIABILITY</span></strong></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">Acme Textiles Limited entire liability, and your exclusive remedy, in law, in equity, or othwerwise, with respect to the Mobile Application content and services and/or for any breach of this agreement is solely limited to services booked via the mobile application.</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">Acme Textiles limited will not be liable for any direct, indirect, incidental, special or consequential damages in connection with this agreement or the services in any manner, including liabilities resulting from (1) the use or the inability to use the mobile application content or services; (2) the cost of procuring substitute services or content; (3) any services obtained or transactions entered into through the Mobile Application; or (4) any lost profits you allege.</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">Governing Law; Jurisdiction: This Mobile Application originates from the Mumbai, Maharashtra. This Agreement will be governed by the Indian laws, Neither you nor Acme Textiles Ltd will commence or prosecute any suit, proceeding or claim to enforce the provisions of this Agreement, to recover damages for breach of or default of this Agreement, or otherwise arising under or by reason of this Agreement, other than in courts located in Mumbai, Maharashtra, India. By using this Mobile Application or ordering Services, you consent to the jurisdiction and venue of such courts in connection with any action, suit, proceeding or claim arising under or by reason of this Agreement.</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">GENERAL Information:</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">We reserve the right to suspend or terminate your Member Account and your access to the Services if any information provided during the registration process or thereafter proves to be inaccurate, not current or incomplete.</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">You are responsible for safeguarding your password. You agree that you will not disclose your password to any third party and that you will take sole responsibility for any activities or actions under your Member Account, whether or not you have authorized such activities or actions. You will immediately notify us of any unauthorized use of your Member Account.</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">Services availed by you from the Services are intended for your personal use and you represent that the same are not for resale or you are not acting as an agent for other parties.</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">Customer Solicitation: Unless you notify our third party call center reps or direct Acme Textiles Ltd sales reps, while they are calling you, of your desire to opt out from further direct company communications and solicitations, you are agreeing to continue to receive further emails and call solicitations from Acme Textiles Ltd and its designated in house or third party call team(s).</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">Domestic Use: Acme Textiles Ltd makes no representation that the Mobile Application or Products/Services are appropriate or available for use in locations other than the serviceable area mentioned on the Mobile Application</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">Assignment: You may not assign your rights and obligations under this Agreement to anyone. Acme Textiles Ltd may assign its rights and obligations under this Agreement in its sole discretion and without advance notice to you.</span></p>\n" +
            "<p style=\"text-align: justify; background: white; margin: 0cm 0cm 12.0pt 0cm;\"><span style=\"font-size: 11.0pt; font-family: 'Lato','serif';\">BY USING THIS MOBILE APPLICATION OR ORDERING SERVICES FROM THIS MOBILE APPLICATION YOU AGREE TO BE BOUND BY ALL OF THE TERMS AND CONDITIONS OF THIS AGREEMENT.</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Contact Us</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Mobile Application welcomes your questions or comments regarding the Terms:</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Address : Acme Textiles Limited, 1 Example Road, Example Town &ndash; 000 000, India</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Email Address: mapp.admin@acmetextiles.example</span></p>\n" +
            "<p style=\"text-align: justify; line-height: 11.55pt;\"><span style=\"font-size: 11.0pt;\">Telephone number:&nbsp; +00 00000 00000</span></p>";
    /**
     * Values of the last submission. MobileNo starts as the intent's "MoNo" extra, which the
     * invited route sends; a self-registration attempt overwrites it with the edited text. The
     * response listener reads MobileNo when building the PasswordActivity intent.
     */
    public String Sal, MobileNo, FirstName, LastName, City, Country, PinCode, EmailID, StoreNameNonTRS, StoreId;


    /**
     * Built during construction, before onCreate; the listener only stores the activity reference,
     * so no view needs to exist yet. All three API calls in this class report to this one
     * instance.
     */
    ResponseListener responseListener = new RegistrationResponseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise each lookup finds
        // no view.
        setContentView(R.layout.activity_registration);

        // Each cast must match the widget type in the layout, or a ClassCastException is thrown
        // here.
        Sp_Name = (Spinner) findViewById(R.id.sp_name);
        Sp_City = (CustomSearchableSpinner) findViewById(R.id.sp_locality_reg);
        Sp_Country = (CustomSearchableSpinner) findViewById(R.id.sp_country_reg);
        Btn_Register = (Button) findViewById(R.id.btn_register);

        Et_FirstName = (EditText) findViewById(R.id.et_firstname_reg);
        Et_LastName = (EditText) findViewById(R.id.et_lastname_reg);
        Et_Email = (EditText) findViewById(R.id.et_email_reg);
        Et_Pincode = (EditText) findViewById(R.id.et_pincode_reg);
        Et_StoreName = (EditText) findViewById(R.id.et_store_name_reg);

        Cb_Condition = (CheckBox) findViewById(R.id.cb_condition);
        Cb_Trs_Condition = (CheckBox) findViewById(R.id.cb_trs_condition);
        Cb_Register = (CheckBox) findViewById(R.id.cb_reg);
        Sv_Register = (ScrollView) findViewById(R.id.sv_reg);

        Tv_OR = (TextView) findViewById(R.id.txtv_or);
        Tv1 = (TextView) findViewById(R.id.tv1);
        Tv_Contact = (TextView) findViewById(R.id.tv_contact);
        Tv_Condition_TRS = (TextView) findViewById(R.id.txtv_trs_condition);
        Tv_Condition_NonTRS = (TextView) findViewById(R.id.txtv_condition_nontrs);
        // Both terms labels lead to the same case in onClick and open the same dialog.
        Tv_Condition_TRS.setOnClickListener(this);
        Tv_Condition_NonTRS.setOnClickListener(this);
        // Html.fromHtml turns the font tags into colored spans so the terms words stand out from
        // the rest of the label.
        Tv_Condition_TRS.setText(Html.fromHtml("<font color=#000000>I agree with the </font><font color=#FF0000>terms & conditions </font> <font color=#000000>and</font><font color=#FF000000> privacy policy</font>"));
        Tv_Condition_NonTRS.setText(Html.fromHtml("<font color=#000000>I agree with the </font><font color=#FF0000>terms & conditions </font> <font color=#000000>and</font><font color=#FF000000> privacy policy</font>"));

        // Sp_Store gets no adapter here; it stays empty until RegistrationResponseListener
        // installs one from the store-list reply.
        Sp_Store = (CustomSearchableSpinner) findViewById(R.id.sp_store_reg);
        // Titles and button labels for the search dialogs of the three searchable spinners.
        Sp_Store.setTitle("Select Store");
        Sp_Store.setPositiveButton("OK");
        Sp_Country.setTitle("Select Country");
        Sp_Country.setPositiveButton("OK");
        Sp_City.setTitle("Select City");
        Sp_City.setPositiveButton("OK");
        // Tapping this label opens the contact dialog through onClick.
        Tv_Contact.setText(Html.fromHtml("<font color=#000000>(By invitation only-check your Name in the dropdown list or </font> <font color=#ADD8E6>Contact us</font><font color=#000000>)</font>"));
        Tv_Contact.setOnClickListener(this);
        Btn_Register.setOnClickListener(this);


        Et_MobileNo = (EditText) findViewById(R.id.et_mobile_no_reg);
        // If the caller passed no "MoNo" extra, MobileNo is null and setText shows an empty field.
        MobileNo = getIntent().getStringExtra("MoNo");
        Et_MobileNo.setText(MobileNo);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Register");

        Names = new ArrayList<>();
        CityName = new ArrayList<>();
        CountryName = new ArrayList<>();
        // Salutation choices; the first, Mr., is the default selection.
        Names.add("Mr.");
        Names.add("Mrs.");
        Names.add("Miss");
        // Placeholder entry shown in the city spinner until a country selection loads the real
        // cities.
        CityName.add("Location/City*");
        Collections.sort(CityName, String.CASE_INSENSITIVE_ORDER);
        // GetCountries leaves "India" out. After sorting, "India" is put at index 0, so India is
        // the default selection and appears only once.
        CountryName = GetCountries();
        Collections.sort(CountryName);
        CountryName.add(0, "India");

        // Switches routes by visibility only; nothing is cleared, so text typed in the hidden part
        // stays in its views. Checked shows the form and hides the store spinner, invitation
        // labels and store terms; unchecked does the reverse.
        Cb_Register.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Cb_Register.isChecked()) {
                    Sp_Store.setVisibility(View.GONE);
                    Tv_OR.setVisibility(View.GONE);
                    Sv_Register.setVisibility(View.VISIBLE);
                    Tv1.setVisibility(View.GONE);
                    Tv_Contact.setVisibility(View.GONE);
                    Cb_Trs_Condition.setVisibility(View.GONE);
                    Tv_Condition_TRS.setVisibility(View.GONE);
                } else {
                    Sv_Register.setVisibility(View.GONE);
                    Sp_Store.setVisibility(View.VISIBLE);
                    Tv_OR.setVisibility(View.VISIBLE);
                    Tv1.setVisibility(View.VISIBLE);
                    Tv_Contact.setVisibility(View.VISIBLE);
                    Cb_Trs_Condition.setVisibility(View.VISIBLE);
                    Tv_Condition_TRS.setVisibility(View.VISIBLE);
                }
            }
        });
        // ArrayAdapter wraps the list object it is given, so a later reassignment of CityName
        // would not reach CityAdapter; the country listener therefore builds a new adapter each
        // time.
        ArrayAdapter<String> NameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Names);
        NameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp_Name.setAdapter(NameAdapter);

        ArrayAdapter<String> CityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CityName);
        CityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp_City.setAdapter(CityAdapter);

        ArrayAdapter<String> CountryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CountryName);
        CountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp_Country.setAdapter(CountryAdapter);

        // The store list is requested once, here, and nothing in this class requests it again;
        // without a network the spinner stays empty, which onClick guards against before indexing.
        if (Util.isNetworkAvailable(this))
            new GetStoreAPI(RegistrationActivity.this, responseListener).execute();
        else
            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {
            });


        // On each country selection, sets the pincode hint, rebuilds the city list from the asset
        // and installs a new city adapter.
        Sp_Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only India marks the pincode as required, matching the pincode check in
                // ValidateRegistrationForm.
                if (Sp_Country.getSelectedItem().toString().equalsIgnoreCase("india")) {
                    Et_Pincode.setHint("Pincode*");
                } else {
                    Et_Pincode.setHint("Pincode");
                }
                // Example: if the asset lists ["Pune","Mumbai","Delhi"] for the chosen country,
                // GetCities returns ["Pune","Delhi"], sorting gives ["Delhi","Pune"], and
                // inserting at 0 yields ["Mumbai","Delhi","Pune"]. Mumbai is inserted for any
                // country, so it is always the default city.
                CityName = GetCities(Sp_Country.getSelectedItem().toString());
                Collections.sort(CityName);
                CityName.add(0, "Mumbai");

                ArrayAdapter<String> CityAdapter = new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_item, CityName);
                CityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A new adapter is needed because the previous one still wraps the old list
                // object.
                Sp_City.setAdapter(CityAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Dispatches on the clicked view's id; every click listener set in onCreate ends up here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_register:
                // Self-registration route: nothing is sent unless ValidateRegistrationForm returns
                // true, and on failure it has already shown its error dialog.
                if (Cb_Register.isChecked()) {
                    //validate form
                    if (ValidateRegistrationForm()) {
                        // Copies the form into the public fields; StoreId is the fixed "99999",
                        // the same id the response listener passes to PasswordActivity after a
                        // registration reply.
                        Sal = Sp_Name.getSelectedItem().toString();
                        MobileNo = Et_MobileNo.getText().toString();
                        StoreId = "99999";
                        FirstName = Et_FirstName.getText().toString();
                        LastName = Et_LastName.getText().toString();
                        City = Sp_City.getSelectedItem().toString();
                        Country = Sp_Country.getSelectedItem().toString();
                        PinCode = Et_Pincode.getText().toString();
                        EmailID = Et_Email.getText().toString();
                        StoreNameNonTRS = Et_StoreName.getText().toString();
                        //submit registration to the server
                        if (Util.isNetworkAvailable(RegistrationActivity.this))
                            new NonTRSRegistrationAPI(RegistrationActivity.this, responseListener, Sal, MobileNo, StoreId, FirstName, LastName, City, Country, PinCode, EmailID, StoreNameNonTRS).execute();
                        else
                            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {
                            });

                    }
                } else {
                    // Invited-user path. It needs the store terms accepted and a store list. The
                    // spinner's selected item id serves as the index into storedataArrayList. This
                    // works because ArrayAdapter ids equal positions.
                    if (Cb_Trs_Condition.isChecked()) {
                        // No list when the store-list request failed or has not replied yet.
                        if (storedataArrayList == null || storedataArrayList.isEmpty())
                            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), "Select Store.", () -> {
                            });
                        else if (Util.isNetworkAvailable(RegistrationActivity.this))
                            new CheckLoginAPI(RegistrationActivity.this, responseListener, MobileNo, storedataArrayList.get((int)Sp_Store.getSelectedItemId()).getId()).execute();
                        else
                            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {
                            });

                    } else {
                        // Invited route with the store terms unticked: only an error dialog, no
                        // request.
                        Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), "Accept Applied Conditions.", () -> {
                        });
                    }

                }
                break;

            case R.id.img_back:
                // Closes this screen and returns to the screen that started it.
                finish();
                break;

            case R.id.tv_contact:
                // Shows the admin contact details in a dialog whose callback does nothing.
                Utility.showContactMessageDialog(this, "Please Contact", "Mapp Admin: +00-0000000000 Email:mapp.admin@acmetextiles.example", () -> {
                });
                break;

            // Both terms labels share this case and open the same five-part dialog; it is the last
            // case, so no break is needed.
            case R.id.txtv_condition_nontrs:
            case R.id.txtv_trs_condition:
                Utility.showTermsandConditionsDialog(this, TermCondition, TermCondition1, TermCondition2, TermCondition3, TermCondition4, () -> {
                });
        }

    }

    /**
     * Reads the whole bundled asset into one byte buffer sized from available(), using a single
     * read call, and decodes it as UTF-8. Returns null if opening or reading throws IOException.
     * GetCountries and every GetCities call invoke it afresh, so the file is read and parsed again
     * on each country selection.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("countriescities.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    /**
     * Returns the top-level keys of the asset's JSON object as the country list, minus India,
     * which onCreate adds back at index 0. Keys come in the iterator's order, so the caller sorts
     * them. If parsing throws JSONException, the exception is printed and an empty list is
     * returned.
     */
    public ArrayList<String> GetCountries() {
        ArrayList<String> Countries = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());

            Iterator i = obj.keys();
            String key = "";
            while (i.hasNext()) {
                key = i.next().toString();

                // Case-insensitive, so "India", "INDIA" or "india" are all dropped; this keeps
                // India from appearing twice once onCreate prepends it.
                if (key.equalsIgnoreCase("india"))
                    continue;
                else
                    Countries.add(key);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Countries;
    }

    /**
     * Returns the cities stored under the exact, case-sensitive country key, minus Mumbai, which
     * the caller inserts at index 0. If the key is absent or its value is not an array,
     * getJSONArray throws before the loop and the list comes back empty.
     */
    public ArrayList<String> GetCities(String Country) {
        ArrayList<String> Cities = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray jarray = obj.getJSONArray(Country);
            for (int i = 0; i < jarray.length(); i++) {
                // optString gives each element as text, so a non-string entry is added in its
                // string form.
                if (jarray.optString(i).equalsIgnoreCase("mumbai"))
                    continue;
                else
                    Cities.add(jarray.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Cities;
    }


    /**
     * Checks the form in a fixed order and stops at the first failure, showing one error dialog
     * and returning false. The order is first name, last name, mobile present, mobile length,
     * email if typed, terms box, then pincode for India. Names and mobile number are checked only
     * for trimmed length.
     */
    private Boolean ValidateRegistrationForm() {
        if (Et_FirstName.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_firstname), () -> {
            });
            return false;
        } else if (Et_LastName.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_lastname), () -> {
            });
            return false;
        } else if (Et_MobileNo.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_mobileno), () -> {
            });
            return false;
        } else if (Et_MobileNo.getText().toString().trim().length() > 10) {
            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.valid_mobileno), () -> {
            });
            return false;
        } else if (Et_MobileNo.getText().toString().trim().length() < 10) {
            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.valid_mobileno), () -> {
            });
            return false;
        } else if (Et_Email.getText().toString().trim().length() != 0) {
            if (!Utility.ValidateEmail(Et_Email.getText().toString().trim())) {
                Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_correct_emailid), () -> {
                });
                return false;
            }
        }
        // The terms box is checked only after every field check has passed, so field errors are
        // reported first.
        if (!Cb_Condition.isChecked()) {
            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), "Accept Applied Conditions.", () -> {
            });
            return false;
        } else if (Sp_Country.getSelectedItem().toString().equalsIgnoreCase("india") && Et_Pincode.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(RegistrationActivity.this, getResources().getString(R.string.error), "Enter your Pincode.", () -> {
            });
            return false;
        }
        return true;

    }
}
