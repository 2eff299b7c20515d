/*
 * Shows one of three fixed HTML texts on a full-screen Android screen: legal terms, credits or
 * how-to-play rules. The integer extra "TextID" in the launching Intent picks the text, and the
 * device language picks French or English for the last two. onCreate sets the window flags,
 * inflates the layout and runs the setup methods with view lookup first, then listener binding,
 * then text display; it ends by reporting a screen view to analytics. The continueMusic flag links
 * the exit paths to onPause: both back paths set it, so onPause skips GameSounds.pauseMusic, while
 * any other pause calls it. onResume calls GameSounds.resumeMusic and clears the flag each time
 * the screen comes back.
 */
package zenrevik.app.radiance.zenrevik.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.R;

/**
 * The only mutable state is two view references and the continueMusic flag. The flag is true only
 * between a deliberate exit (header back button or system back key) and the following onPause, and
 * false at every other time, so that onPause can tell leaving this screen apart from the app going
 * to the background.
 */
public class ActivityInformation extends AppCompatActivity {

    // -------------------
    // Variables (GENERAL)
    // -------------------

    private boolean continueMusic;

    /**
     * The single TextView that shows whichever text setupUI parses; it gets its value once, in
     * onCreate, and is never changed afterwards.
     */
    private TextView mHTMLText;

    /**
     * Header back button; the click handler both animates it and closes the activity, so it must
     * be found before setupEvents binds the listener to it.
     */
    private ImageView mBackButton;

    // --------- TEXT ---------

    private static String TEXT_LEGAL =
            "<p>" +
            "     <strong>MENTIONS LEGALES DE WORDIES</strong> " +
            "</p> " +
            "<p>" +
            "     Editeur des Applications : LUMEN STUDIO " +
            "</p> " +
            "<p>" +
            "     E-mail : contact@lumen-studio.example " +
            "</p> " +
            "<p>" +
            "     Droit de reproduction : Tous droits de reproduction et de représentation réservés. © 2016 LUMEN STUDIO. " +
            "Toutes les informations reproduites dans cette " +
            "    application et les sites associés (sons, photos, logos…) sont protégées par des droits de propriété intellectuelle détenus directement ou indirectement par " +
            "    LUMEN STUDIO. Par conséquent, aucune de ces informations ne peut être reproduite, modifiée, rediffusée, traduite, exploitée commercialement ou réutilisée " +
            "    de quelque manière que ce soit sans l’accord préalable écrit de LUMEN STUDIO. " +
            "</p> " +
            "<p>" +
            "     Responsabilité : LUMEN STUDIO décline toute responsabilité quant au contenu des sites proposés en lien externe. " +
            "</p> " +
            "<p>" +
            "     <strong>CONDITIONS GENERALES D'UTILISATION DE WORDIES</strong> " +
            "</p> " +
            "<p>" +
            "     L'Editeur offre à chaque internaute (ci-après l'Utilisateur), gratuitement, l'accès à ZENREVIK. " +
            "</p> " +
            "<p>" +
            "     Les présentes conditions générales d'utilisation (ci-après « CGU ») ont pour objet de déterminer les règles d'utilisation de ZENREVIK. " +
            "</p> " +
            "<p>" +
            "     L'Utilisateur s'engage, à chacune de ses visites sur ZENREVIK, à respecter les présentes CGU applicables à l'ensemble services disponibles sur ZENREVIK. " +
            "</p> " +
            "<p>" +
            "     En conséquence, l'Utilisateur accepte, sans réserve, les présentes CGU dans leur intégralité avant toute utilisation de ZENREVIK. La simple utilisation de " +
            "    ZENREVIK emporte automatiquement acceptation de l'Utilisateur des présentes CGU. L'Editeur se réserve la faculté de modifier les présentes CGU à tout moment " +
            "    et sans notification préalable. En conséquence, il est conseillé à l'Utilisateur de se référer, régulièrement, à la dernière version des CGU disponible à " +
            "    partir de ZENREVIK. " +
            "</p> " +
            "<p>" +
            "     <strong>ARTICLE 1 : DÉFINITIONS</strong> " +
            "</p> " +
            "<p>" +
            "     Au sein des présentes CGU, les mots ou expressions commençant avec une majuscule auront la signification suivante : " +
            "</p> " +
            "<p>" +
            "     § Application mobile : programme téléchargeable de façon gratuite ou payante, développé pour être installé sur des appareils mobiles et exécutable à partir " +
            "    du système d'exploitation d'un terminal mobile, comme un smartphone ou une tablette " +
            "</p> " +
            "<p>" +
            "     § Cookie : désigne un petit fichier d'informations déposé dans un espace dédié du disque dur d'un terminal (ordinateur, tablette, téléphone mobile, ou tout " +
            "    autre appareil optimisé pour Internet), lors de la consultation d'un contenu ou d'une publicité en ligne. " +
            "</p> " +
            "<p>" +
            "     § Editeur : désigne LUMEN STUDIO " +
            "</p> " +
            "<p>" +
            "     § Informations : désigne l'ensemble des contenus accessibles via ZENREVIK " +
            "</p> " +
            "<p>" +
            "     § Utilisateur : désigne toute personne physique ayant accès à ZENREVIK " +
            "</p> " +
            "<p>" +
            "     <strong>ARTICLE 2 : LICENCE D'UTILISATION</strong> " +
            "</p> " +
            "<p>" +
            "     L'Editeur accorde à l'Utilisateur une licence d'utilisation personnelle de ZENREVIK ainsi que de leurs services, révocable, non-transférable, non cessible, " +
            "    non-exclusive, gratuite sur les Informations consultées sur ZENREVIK. " +
            "</p> " +
            "<p>" +
            "     <strong>ARTICLE 3 : ACCÈS AUX INFORMATIONS ET UTILISATION DE ZENREVIK</strong> " +
            "</p> " +
            "<p>" +
            "     3.1 Les équipements et moyens matériels permettant l'accès à ZENREVIK sont à la charge exclusive de l'Utilisateur. Ce dernier prend également à sa charge " +
            "    propre les frais de télécommunication induits pour accéder et consulter ZENREVIK. " +
            "</p> " +
            "<p>" +
            "     3.2 L'Editeur accorde à l'Utilisateur un droit de consultation, d'utilisation et d'accès aux Informations de ZENREVIK. A cet égard, l'Utilisateur s'engage " +
            "    notamment à : " +
            "</p> " +
            "<p>" +
            "     § Vérifier que la configuration informatique utilisée ne contient aucun virus et qu'elle est en parfait état de fonctionnement ; " +
            "</p> " +
            "<p>" +
            "     § Ne télécharger les Informations sur son équipement que pour un usage exclusivement personnel, non marchand et limité dans le temps ; " +
            "</p> " +
            "<p>" +
            "     § Ne pas recopier tout ou partie de ZENREVIK sur une autre application, un autre site, ou un réseau interne à une entreprise ; " +
            "</p> " +
            "<p>" +
            "     § Ne pas reproduire ou résumer la version numérique des Informations de ZENREVIK à des fins de revue ou de panorama de presse sauf accord écrit et préalable " +
            "    de l'Editeur ; " +
            "</p> " +
            "<p>" +
            "     § Ne pas extraire ou réutiliser, y compris à des fins privées, sans autorisation écrite et préalable de l'Editeur, une partie substantielle ou non du " +
            "    contenu des bases de données et archives constituées par ZENREVIK ; " +
            "</p> " +
            "<p>" +
            "     § Ne pas mettre en place des systèmes susceptibles ou de nature à réaliser en tout ou partie une contrefaçon ou un acte de concurrence déloyale de ZENREVIK " +
            "    ou de nature à violer les présentes CGU ; " +
            "</p> " +
            "<p>" +
            "     § Informer l'Editeur dès la connaissance d'une atteinte quelle qu'elle soit (ex : « piratage ») et en particulier de toute utilisation illicite ou non " +
            "    contractuelle des Informations et ce, quel que soit le mode de diffusion utilisé ; " +
            "</p> " +
            "<p>" +
            "     <strong>ARTICLE 4 : PROPRIÉTÉ INTELLECTUELLE</strong> " +
            "</p> " +
            "<p>" +
            "     4.1 L'Editeur est propriétaire exclusif de tous les droits de propriété intellectuelle portant tant sur la structure que sur le contenu de ZENREVIK, sauf " +
            "    mention expresse contraire. " +
            "</p> " +
            "<p>" +
            "     4.2 Les présentes CGU n'entraînent le transfert d'aucun droit de propriété intellectuelle au profit de l'Utilisateur tant sur la structure que sur le " +
            "    contenu de ZENREVIK. " +
            "</p> " +
            "<p>" +
            "     4.3 L'Utilisateur s'engage expressément à ce que l'utilisation de ZENREVIK ne porte en aucun cas atteinte aux droits de l'Editeur, et notamment à ce que " +
            "    cette utilisation ne constitue pas une contrefaçon ou une concurrence déloyale ou parasitaire des Informations. " +
            "</p> " +
            "<p>" +
            "     <strong>ARTICLE 5 : PROTECTION DES DONNÉES PERSONNELLES</strong> " +
            "</p> " +
            "<p>" +
            "     5.1 Les informations communiquées directement ou indirectement par l'Utilisateur sont nécessaires au bon fonctionnement de ZENREVIK ou pour répondre à ses " +
            "    demandes et sont destinées à l'Editeur. L'Editeur respecte les données personnelles des Utilisateurs et se conforme strictement aux lois en vigueur sur la " +
            "    protection des données personnelles. " +
            "</p> " +
            "<p>" +
            "     5.2 Sont ainsi notamment collectées et traitées par l'Editeur les données transmises par l'Utilisateur via les formulaires présents sur les Applications. " +
            "    Sont également collectées des données via des procédés automatiques de traçage, ou la pose de Cookies, par l'Editeur ou par certains de ses partenaires ou " +
            "    prestataires offrant des services à partir de ZENREVIK. Ces Cookies et autres traceurs sont utilisés à des fins analytiques, et pour la bonne utilisation des " +
            "    services offerts à partir des Applications, notamment aux fins suivantes : " +
            "</p> " +
            "<p>" +
            "     § Mesures d'audience " +
            "</p> " +
            "<p>" +
            "     § Navigation et usage de la géolocalisation et des publicités " +
            "</p> " +
            "<p>" +
            "     Les Utilisateurs peuvent désactiver ou supprimer ces Cookies en modifiant les paramètres de leur navigateur. " +
            "</p> " +
            "<p>" +
            "     D'autres données sont collectées directement par le terminal et traitées automatiquement du fait de l'utilisation par l'Utilisateur de ZENREVIK, aux seules " +
            "    fins du bon fonctionnement de ZENREVIK. Il s'agit entre autres de l'identifiant du téléphone (numéro IMEI), des caractéristiques du navigateur, ou du " +
            "    logiciel utilisé par le terminal de l'Utilisateur. " +
            "</p> " +
            "<p>" +
            "     5.3 En application des dispositions de la loi n° 78-17 du 6 janvier 1978 'Informatique et Libertés', telle que modifiée par la loi n° 2004-801 du 7 août " +
            "    2004, relative à l'informatique, aux fichiers et aux libertés, chaque Utilisateur dispose d'un droit d'opposition, d'accès, de rectification et de " +
            "    suppression des données le concernant. Chaque Utilisateur peut exercer ce droit en écrivant à LUMEN STUDIO par e-mail. " +
            "</p> " +
            "<p>" +
            "     <strong>ARTICLE 6 : DISPONIBILITÉ DES APPLICATIONS</strong> " +
            "</p> " +
            "<p>" +
            "     6.1 L'Editeur s'engage à faire ses meilleurs efforts pour sécuriser l'accès, la consultation et l'utilisation des Informations et/ou des services de " +
            "    ZENREVIK. Cette dernière est accessible 24 heures sur 24, 7 jours sur 7 sauf en cas de force majeure ou de survenance d'un évènement hors du contrôle de " +
            "    l'Editeur et sous réserve des éventuelles pannes et interventions de maintenance nécessaires au bon fonctionnement de ZENREVIK. " +
            "</p> " +
            "<p>" +
            "     6.2 L'Utilisateur déclare accepter les caractéristiques et les limites de l'Internet mobile et des systèmes d'exploitation, et en particulier reconnaître " +
            "    que : " +
            "</p> " +
            "<p>" +
            "     § Son utilisation de ZENREVIK se fait à ses risques et périls ; " +
            "</p> " +
            "<p>" +
            "     § ZENREVIK lui est accessible \"en état\" et en fonction de leur disponibilité ; " +
            "</p> " +
            "<p>" +
            "     § La protection de ses propres données et/ou logiciels lui incombe et il lui appartient de prendre toutes les mesures appropriées de façon à les protéger " +
            "    des éventuels virus circulant sur ZENREVIK, les Informations ou les services ; " +
            "</p> " +
            "<p>" +
            "     § Les performances techniques de l'Internet Mobile requièrent un temps de traitement nécessaire pour répondre, consulter, interroger ou transférer les " +
            "    Informations. " +
            "</p> " +
            "<p>" +
            "     <strong>ARTICLE 7 : LIMITATION DE RESPONSABILITÉ</strong> " +
            "</p> " +
            "<p>" +
            "     7.1 L'Editeur fait ses meilleurs efforts pour communiquer des Informations honnêtes, fiables, en toute indépendance, mettant en avant le pluralisme et " +
            "    proscrivant toute présentation partiale des faits. L’Editeur ne peut toutefois garantir de façon totale la parfaite exactitude et complétude de l'ensemble " +
            "    des Informations et autres données présentes sur ZENREVIK, qu'elles soient fournies par l'Editeur lui-même ou par ses partenaires. " +
            "</p> " +
            "<p>" +
            "     7.2 L'Utilisateur est seul responsable des mises à jour des versions ou sous-versions successives de ZENREVIK. L'Editeur ne saurait engager sa responsabilité " +
            "    à ce titre. " +
            "</p> " +
            "<p>" +
            "     <strong>ARTICLE 8 : LOI APPLICABLE ET ATTRIBUTION DE JURIDICTION</strong> " +
            "</p> " +
            "<p>" +
            "     8.1 Les présentes CGU sont soumises à tous égards au droit français. Seule la langue française fait foi. " +
            "</p> " +
            "<p>" +
            "     8.2 Les Parties conviennent de faire leur possible pour résoudre à l'amiable toute contestation susceptible de résulter de l'interprétation, de l'exécution " +
            "    et/ou la cessation des présentes CGU. A défaut, le litige sera soumis à la compétence exclusive des juridictions du ressort de la Cour d'Appel de Paris, " +
            "    même en cas de demande incidente ou en garantie ou de pluralité de défendeurs. " +
            "</p>";

    /**
     * Credits in French, parsed by Html.fromHtml(), which supports only a small set of tags (p,
     * strong, br, a). A literal ampersand must be written as &amp; because the string is parsed as
     * HTML. Keep this text in step with TEXT_INFORMATION_EN.
     */
    private static String TEXT_INFORMATION_FR =
            "<p>" +
            "     <strong>ZENREVIK a été construit en partie sur du contenu/matériel libre de droit. </strong> " +
            "</p> " +
            "<p>" +
            "     <strong>COMPOSANTS</strong> " +
            "</p> " +
            "<p>" +
            "     Workaround ANDROID #5497 par Alex MARTIN " +
            "</p> " +
            "<p>" +
            "     <strong>DONNEES</strong> " +
            "</p> " +
            "<p>" +
            "     Dictionnaire français sous licence Creative Commons (<a href=\"http://www.lexique.org/\">http://www.lexique.org/</a>) " +
            "</p> " +
            "<p>" +
            "     Dictionnaire anglais généré à partir de ASPELL (<a href=\"http://wordlist.aspell.net/\">http://wordlist.aspell.net/</a>) " +
            "</p>" +
            "<p>" +
            "     <strong>ICONES</strong> " +
            "</p> " +
            "<p>" +
            "     Icones réalisées par Freepik, Ivan PETROV, Sam CARTER et PixelCraft (<a href=\"http://www.flaticon.com/\">www.flaticon.com</a>) " +
            "</p> " +
            "<p>" +
            "     <strong>SONS &amp; MUSIQUES</strong> " +
            "    <br/>     <br/> " +
            "Found Smoke by Kovo (c) copyright 2014 Licensed under a Creative Commons Attribution license. " +
            "   <a href=\"http://dig.ccmixter.org/files/Kovo/48064%20Ft:%20beatmaker42\">http://dig.ccmixter.org/files/Kovo/48064%20Ft:%20beatmaker42</a> " +
            "</p> " +
            "<p>" +
            "     3 pound universe by Talon (c) copyright 2013 Licensed under a Creative Commons Attribution (3.0) license. " +
            "    <a href=\"http://dig.ccmixter.org/files/Remix_Lab/41544%20Ft:%20Mira%20Holt%20(mirah)\">" +
            "         http://dig.ccmixter.org/files/Remix_Lab/41544%20Ft:%20Mira%20Holt%20(mirah)" +
            "     </a> " +
            "</p>";

    /**
     * English credits, used for textId 1 whenever the device language is anything other than
     * French, for example "en", "de" or "es". It has the same paragraph structure as the French
     * credits.
     */
    private static String TEXT_INFORMATION_EN =
            "<p>" +
            "     <strong>ZENREVIK is partially developed on free materials. </strong> " +
            "</p> " +
            "<p>" +
            "     <strong>COMPONENTS</strong> " +
            "</p> " +
            "<p>" +
            "     Workaround ANDROID #5497 by Alex MARTIN " +
            "</p> " +
            "<p>" +
            "     <strong>DATA</strong> " +
            "</p> " +
            "<p>" +
            "     French dictionary - Creative Commons (<a href=\"http://www.lexique.org/\">http://www.lexique.org/</a>) " +
            "</p> " +
            "<p>" +
            "     English dictionary generated with ASPELL (<a href=\"http://wordlist.aspell.net/\">http://wordlist.aspell.net/</a>) " +
            "</p>" +
            "<p>" +
            "     <strong>GRAPHICS</strong> " +
            "</p> " +
            "<p>" +
            "     Icons created by Freepik, Ivan PETROV, Sam CARTER and PixelCraft (<a href=\"http://www.flaticon.com/\">www.flaticon.com</a>) " +
            "</p> " +
            "<p>" +
            "     <strong>SOUNDS &amp; MUSICS</strong> " +
            "    <br/>     <br/> " +
            "Found Smoke by Kovo (c) copyright 2014 Licensed under a Creative Commons Attribution license. " +
            "   <a href=\"http://dig.ccmixter.org/files/Kovo/48064%20Ft:%20beatmaker42\">http://dig.ccmixter.org/files/Kovo/48064%20Ft:%20beatmaker42</a> " +
            "</p> " +
            "<p>" +
            "     3 pound universe by Talon (c) copyright 2013 Licensed under a Creative Commons Attribution (3.0) license. " +
            "    <a href=\"http://dig.ccmixter.org/files/Remix_Lab/41544%20Ft:%20Mira%20Holt%20(mirah)\">" +
            "         http://dig.ccmixter.org/files/Remix_Lab/41544%20Ft:%20Mira%20Holt%20(mirah)" +
            "     </a> " +
            "</p>";

    /**
     * French rules, shown for textId 2 when the language code is "fr". The star thresholds it
     * gives (25% and 50% above the required score) and the limit of 3 lives are plain text, not
     * values read from the game code in this class. If the game rules change, this string and the
     * English one must both be edited by hand.
     */
    private static String TEXT_HOWTOPLAY_FR =
            "<p>" +
            "<p>" +
            "     <strong>PRESENTATION DE ZENREVIK</strong> " +
            "</p> " +
            "<p>" +
            "     Dans ZENREVIK, vous devez trouver des mots qui correspondent aux groupes de lettres demandés. " +
            "</p> " +
            "<p>" +
            "     <strong>GROUPES DE LETTRES</strong> " +
            "</p> " +
            "<p>" +
            "     Selon les niveaux, ZENREVIK vous proposera des groupes de lettres préfixes ou suffixes. " +
            "</p> " +
            "<p>" +
            "     - PREFIXE : avec les lettres préfixes AR…, vous pouvez répondre ARBRE ou encore ARROSER. " +
            "</p> " +
            "<p>" +
            "     - SUFFIXE : avec les lettres suffixes …RE, vous pouvez répondre THEATRE ou encore TRAIRE. " +
            "</p> " +
            "<p>" +
            "     <strong>MOTS ACCEPTES</strong> " +
            "</p> " +
            "<p>" +
            "     Les mots des dictionnaires courants sont acceptés. Les noms propres, sigles, marques… ne sont pas considérés comme des bonnes réponses. " +
            "</p> " +
            "<p>" +
            "     Les accents ne sont pas pris en compte (exemple : pour répondre « mélanger », vous devez saisir « MELANGER »). <strong></strong> " +
            "</p> " +
            "<p>" +
            "     <strong>SCORE</strong> " +
            "</p> " +
            "<p>" +
            "     Dans chaque niveau, l’objectif est d’obtenir un score minimal pour passer au niveau suivant. Pour cela, vous avez un nombre de tours limités qui varient " +
            "    selon le niveau. Les bonnes réponses vous octroient un nombre de points qui dépend du : " +
            "</p> " +
            "<p>" +
            "     - Nombre de caractères (les mots longs donnent plus de points) " +
            "</p> " +
            "<p>" +
            "     - Nombre de bonnes réponses successives (les grandes séries de bonnes réponses donnent plus de points) " +
            "</p> " +
            "<p>" +
            "     A noter que les mauvaises réponses ou réponses dupliquées sont pénalisées par un malus points. Cette pénalité augmente graduellement selon le nombre de " +
            "    mauvaises réponses ou réponses dupliquées. " +
            "</p> " +
            "<p>" +
            "     <strong>TEMPS</strong> " +
            "</p> " +
            "<p>" +
            "     Selon les niveaux, vous devrez saisir et valider votre réponse dans un temps limité. Si le temps est dépassé, vous serez également pénalisé par un malus de " +
            "    points. " +
            "</p> " +
            "<p>" +
            "     <strong>ETOILES</strong> " +
            "</p> " +
            "<p>" +
            "     En fin de partie, le bilan de votre partie est représenté par 0 à 3 étoiles : " +
            "</p> " +
            "<p>" +
            "     - 0 étoile si vous n’avez pas obtenu le nombre de points nécessaires pour passer au niveau suivant " +
            "</p> " +
            "<p>" +
            "     - 1 étoile si vous avez atteint le score demandé pour passer au prochain niveau " +
            "</p> " +
            "<p>" +
            "     - 2 étoiles si vous avez dépassé de 25% le score nécessaire pour passer au prochain niveau " +
            "</p> " +
            "<p>" +
            "     - 3 étoiles si vous avez dépassé de 50% le score nécessaire pour passer au prochain niveau " +
            "</p> " +
            "<p>" +
            "     <strong>DIAMANTS</strong> " +
            "</p> " +
            "<p>" +
            "     Les diamants représentent la monnaie virtuelle de ZENREVIK. Ils peuvent être utilisés pour renouveler vos vies ou pour utiliser les jokers. " +
            "</p> " +
            "<p>" +
            "     Vous pouvez obtenir des diamants à partir de la boutique du jeu (via des achats in-app ou via la visualisation d’une vidéo publicitaire). " +
            "</p> " +
            "<p>" +
            "     <strong>VIES</strong> " +
            "</p> " +
            "<p>" +
            "     Les vies (au nombre de 3 au maximum) permettent de lancer une partie. Vous perdez une vie à chaque fois qu’un niveau n’est pas complété (score non-atteint " +
            "    ou abandon de partie). Les vies se renouvellent naturellement avec le temps. Il est cependant possible d’accélérer le renouvellement des vies avec " +
            "    l’utilisation de diamants ou la visualisation d’une vidéo publicitaire. " +
            "</p> " +
            "<p>" +
            "     <strong>JOKERS</strong> " +
            "</p> " +
            "<p>" +
            "     Si vous êtes bloqués, utilisez un joker pour obtenir une réponse aléatoire contre un diamant ! " +
            "</p>";

    /**
     * English rules, the fallback for textId 2 in every non-French locale. It describes the same
     * scoring, time, star, diamond, life and joker rules as the French text, with its own English
     * examples for the prefix and suffix groups.
     */
    private static String TEXT_HOWTOPLAY_EN =
            "<p>" +
            "     <strong>ZENREVIK</strong> " +
            "</p> " +
            "<p>" +
            "     In ZENREVIK, you need to find words that match the requested letter groups. " +
            "</p> " +
            "<p>" +
            "     <strong>LETTER GROUPS</strong> " +
            "</p> " +
            "<p>" +
            "     In ZENREVIK, letter groups can be prefix or suffix. " +
            "</p> " +
            "<p>" +
            "     - With letter groups prefix [TH]..., you can answer [TH]EME or [TH]REE. " +
            "</p> " +
            "<p>" +
            "     - With letter groups suffix ...[EST], you can answer WILD[EST] or R[EST]. " +
            "</p> " +
            "<p>" +
            "     <strong>ACCEPTED WORDS</strong> " +
            "</p> " +
            "<p>" +
            "     Most words from commons dictionaries are accepted. Names, acronyms, brands... are not considered as good answers. " +
            "</p> " +
            "<p>" +
            "     Special characters are not taken into account (-, @, é…). " +
            "</p> " +
            "<p>" +
            "     <strong>SCORE</strong> " +
            "</p> " +
            "<p>" +
            "     In each level, you need to get the required score to move to the next one (within a limited number of turns). Good answers grant you a number of points " +
            "    that depends on: " +
            "</p> " +
            "<p>" +
            "     - Number of characters (long words give more points) " +
            "</p> " +
            "<p>" +
            "     - Number of successive good answers (large series of good answers give more points) " +
            "</p> " +
            "<p>" +
            "     Please note that wrong answers or duplicate answers are penalized by negative points. This penalty increases gradually as the number of wrong answers or " +
            "    duplicate answers increases. " +
            "</p> " +
            "<p>" +
            "     <strong>TIME</strong> " +
            "</p> " +
            "<p>" +
            "     Some levels require that you validate your answer in a limited time. If the time has exceeded, you will be penalized with negative points. " +
            "</p> " +
            "<p>" +
            "     <strong>STARS</strong> " +
            "</p> " +
            "<p>" +
            "     At the end of any level, your game performance is measured by 0 to 3 stars: " +
            "</p> " +
            "<p>" +
            "     - 0 star if you did not get the required score to move to the next level " +
            "</p> " +
            "<p>" +
            "     - 1 star if you reach the required score to move to the next level " +
            "</p> " +
            "<p>" +
            "     - 2 stars if you have exceeded by 25% the required score to move to the next level " +
            "</p> " +
            "<p>" +
            "     - 3 stars if you have exceeded by 50% the required score to move to the next level " +
            "</p> " +
            "<p>" +
            "     <strong>DIAMONDS</strong> " +
            "</p> " +
            "<p>" +
            "     Diamonds are virtual currencies in ZENREVIK. They can be used to renew your lives or to use wildcards. " +
            "</p> " +
            "<p>" +
            "     You can get diamonds from the game shop (via in-app purchases or by viewing advertising videos). " +
            "</p> " +
            "<p>" +
            "     <strong>LIFES</strong> " +
            "</p> " +
            "<p>" +
            "     Lifes (maximum of 3 at a given time) are required to start a game. You lose a life each time a level is not completed (score not reached or game canceled). " +
            "    Lives are naturally replenished over time. However, it is possible to accelerate life renewal by using diamonds or viewing advertising videos. " +
            "</p> " +
            "<p>" +
            "     <strong>JOKERS</strong> " +
            "</p> " +
            "<p>" +
            "     If you are stuck, use a wildcard to get a random answer against a diamond! " +
            "</p>";

    // -------------------------------
    // ---------- EVENTS -------------
    // -------------------------------

    private View.OnClickListener onClickEvent_HeaderBackButton = new View.OnClickListener() {

        // Runs when the header back button is tapped. It starts a short zoom animation, finishes
        // the activity with a custom transition, plays the click sound, and marks the exit as
        // intentional so the music keeps playing. The flag is set after finish(), but that is
        // still in time: finish() only schedules the lifecycle change, and onPause runs after this
        // handler has returned.
        @Override
        public void onClick(View view) {

            // --- Click effect

            mBackButton.startAnimation(AnimationUtils.loadAnimation(ActivityInformation.this, R.anim.zoom_quick_small));

            // --- Return to previous screen

            ActivityInformation.this.finish();

            // The custom exit animation only takes effect when it is called right after finish().
            // This path uses activity_in/activity_out, while onBackPressed uses
            // slide_left_out/slide_left_in, so the two ways out of the screen animate differently.
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

            // --- Music

            GameSounds.playSound(ActivityInformation.this, SoundKind.CLICK);
            // Tells onPause not to pause the music, so the sound carries on into the screen the
            // user returns to.
            continueMusic = true;

        }

    };

    // -------------------------------
    // ------- ANDROID EVENTS --------
    // -------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // --- Attributes before 'super'

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar. This, like the feature request above it, is set before
        // super.onCreate and setContentView; requestWindowFeature in particular throws if content
        // has already been added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake only while this window is visible, so reading a long text never
        // times out the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Called after the window features are in place and before setContentView, which is the
        // order these window calls need.
        super.onCreate(savedInstanceState);

        // Inflates the layout that holds the _information_HTMLText and
        // _information_header_BackButton ids. The findViewById calls in setupRetrieveViews depend
        // on it and would return null if they ran before it.
        setContentView(R.layout.activity_information);

        // Must run first: setupEvents uses mBackButton and setupUI uses mHTMLText, and both would
        // throw a NullPointerException if the views were not yet found.
        setupRetrieveViews();
        // Loads nothing, because the method body is empty; the click animation is loaded in the
        // click handler each time the button is tapped.
        setupRetrieveAnimations();
        // Binds the back-button listener; it needs mBackButton from setupRetrieveViews.
        setupEvents();
        // Chooses and renders the text from the Intent extra and the device language; it needs
        // mHTMLText and the Intent extras.
        setupUI();
        // Starts the flag as false, so a pause before any back action calls GameSounds.pauseMusic.
        setupMusic();

        // --- Analytics

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The cast to AnalyticsApplication throws a ClassCastException unless the application
        // class in the manifest is that type. The tracker comes from that application object.
        Tracker analyticsTracker = application.getDefaultTracker();

        // The screen name stays set on the tracker, so the screen view sent on the next line, and
        // any later hit on the same tracker, is labelled "INFORMATION" until another screen
        // changes it.
        analyticsTracker.setScreenName("INFORMATION");
        // Sends one screen-view hit for each onCreate, so a screen rebuilt after a configuration
        // change such as rotation reports a second view.
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Runs after onCreate and again each time the screen returns to the foreground, for example
     * after the Home button and back.
     */
    @Override
    protected void onResume() {

        // The super call comes first so the activity is fully resumed before the music is touched.
        super.onResume();

        // Calls GameSounds.resumeMusic every time the screen becomes active, matching the
        // GameSounds.pauseMusic call that onPause may have made.
        GameSounds.resumeMusic();
        // Clears the flag so that a later pause not caused by a back action, such as switching
        // apps, pauses the music again.
        continueMusic = false;

    }

    /**
     * Runs both when the user leaves through a back action and when the app goes to the
     * background; the continueMusic flag is the only thing that separates the two cases.
     */
    @Override
    public void onPause() {

        // The super call comes before the music logic, as the lifecycle callbacks require.
        super.onPause();

        // Example: back key pressed, so the flag is true and the music keeps playing; Home
        // pressed, so the flag is false and pauseMusic is called.
        if (!continueMusic) { GameSounds.pauseMusic(); }

    }

    /**
     * Replaces the default back handling without calling super. It finishes the activity itself so
     * it can set the music flag first and use its own slide transition.
     */
    @Override
    public void onBackPressed() {

        // --- Music

        continueMusic = true;

        // Ends the activity; onPause then follows and sees the flag set just above.
        finish();

        // Must follow finish() directly to replace the default exit animation with the slide pair.
        overridePendingTransition(R.anim.slide_left_out, R.anim.slide_left_in);

    }

    // -------------------------------
    // ------ SETUP: GENERAL ---------
    // -------------------------------

    private void setupRetrieveViews() {

        // --- Views

        mHTMLText = (TextView) findViewById(R.id._information_HTMLText);

        // --- Buttons

        mBackButton = (ImageView) findViewById(R.id._information_header_BackButton);

    }

    /**
     * Intentionally empty; onCreate still calls it in the setup sequence. The only animation, the
     * back button's zoom, is loaded in the click handler instead.
     */
    private void setupRetrieveAnimations() {  }

    /**
     * Binds the only listener this screen has. Nothing else on the screen reacts to touch, so the
     * text itself has no click handling here.
     */
    private void setupEvents() {

        // Needs mBackButton to be non-null, which setupRetrieveViews guarantees when it runs first
        // in onCreate.
        mBackButton.setOnClickListener(onClickEvent_HeaderBackButton);

    }

    /**
     * Maps the Intent's TextID to a text: 0 gives the legal terms, always in French; 1 gives the
     * credits; 2 gives the rules. For 1 and 2 the language code picks the string, e.g. a device in
     * fr_CA gives "fr" and the French text, while en_US or it_IT gives the English one.
     */
    private void setupUI() {

        // --- Language

        String currentLanguage = Locale.getDefault().getLanguage();

        // --- Intent content

        int textId = getIntent().getExtras().getInt("TextID");
        // Stays null unless one of the three branches below matches. With the extras present but
        // no "TextID" key, Bundle.getInt returns 0, so the legal text is shown. A value outside 0
        // to 2 matches no branch, and setText receives null.
        Spanned htmlContent = null;

        // The legal text has no English version, so textId 0 ignores the device language.
        if (textId == 0) { htmlContent = Html.fromHtml(TEXT_LEGAL); }

        // The three checks are separate ifs rather than an else chain. Each compares the same int
        // against a different constant, so at most one branch can match.
        if (textId == 1) {

            // Locale.getLanguage returns a lowercase ISO 639 code, so "fr" matches any French
            // regional locale, such as fr_FR, fr_BE or fr_CA. equalsIgnoreCase also accepts other
            // casings of the same code.
            if (currentLanguage.equalsIgnoreCase("fr")) { htmlContent = Html.fromHtml(TEXT_INFORMATION_FR); }
            else { htmlContent = Html.fromHtml(TEXT_INFORMATION_EN); }

        }

        // How-to-play rules, chosen by language in the same way as the credits.
        if (textId == 2) {

            // Each call parses the static HTML string again; nothing is cached between activity
            // instances.
            if (currentLanguage.equalsIgnoreCase("fr")) { htmlContent = Html.fromHtml(TEXT_HOWTOPLAY_FR); }
            else { htmlContent = Html.fromHtml(TEXT_HOWTOPLAY_EN); }

        }

        // --- HTML content

        mHTMLText.setText(htmlContent);

    }

    /**
     * Sets the flag's starting value so the first pause after creation is treated as a background
     * pause unless a back action happens first.
     */
    private void setupMusic() {

        // Every code path that reaches onCreate starts from false, which onResume then confirms
        // before any onPause can run.
        continueMusic = false;

    }

}
