#!/usr/bin/env bash
# Builds the Android side of the project with Debian's aapt (run by Maven in generate-sources):
# puts the AARs' classes on the class paths, links the app's res with a copy of the AARs' res
# rewritten so that aapt v1 reads it, generates the libraries' R classes and tells Robolectric
# where the linked resources are. The app's own R is the committed R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
libraries=com.google.android.material:androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.core:androidx.transition:androidx.recyclerview:androidx.fragment:androidx.cardview:androidx.coordinatorlayout:androidx.activity:androidx.drawerlayout:androidx.savedstate:androidx.lifecycle.viewmodel:androidx.lifecycle.runtime:androidx.viewpager2:androidx.startup:androidx.customview.poolingcontainer

rm -rf $t/aar-res $t/aapt-gen $t/generated-sources/aapt
mkdir -p $t/classes $t/test-classes $t/aar-res $t/aapt-gen $t/generated-sources/aapt

# Classes: main AARs into target/classes, test AARs into target/test-classes.
unpack_classes() { # $1: folder of AARs, $2: class output folder
    for aar in "$1"/*.aar; do
        unzip -qo -p "$aar" classes.jar > $t/classes.jar
        unzip -qo $t/classes.jar -d "$2"
    done
    rm -f $t/classes.jar
}
unpack_classes $t/aars/main $t/classes
unpack_classes $t/aars/test $t/test-classes

# Resources: a copy of each main AAR's res/, without the folders for API 31 and up.
res_args=()
for aar in $t/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" 'res/*' -d $t/aar-res/"$name" 2>/dev/null || continue
    find $t/aar-res/"$name"/res -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
    res_args+=(-S $t/aar-res/"$name"/res)
done

# Rewrites what aapt v1 rejects: <macro> values inlined at their @macro/ references, <id> as
# <item type="id">, no format on android: attrs, one <attr> per name in a declare-styleable,
# "@id/" as "@+id/" outside values, a fraction dimen, and core's android:lStar.
find $t/aar-res -name '*.xml' -print0 | xargs -0 perl -0777 -i -e '
    my %macro;
    for my $f (glob("target/aar-res/*/res/values*/*.xml")) {
        open my $in, "<", $f or die; local $/; my $x = <$in>; close $in;
        $macro{$1} = $2 while $x =~ m{<macro name="([^"]+)">([^<]*)</macro>}g;
    }
    while (<>) {
        s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
        s{\@macro/([\w.]+)}{$macro{$1} // die "no macro $1"}ge;
        if ($ARGV =~ m{/values[^/]*/}) {
            s{<id name=}{<item type="id" name=}g;
            s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
            s{<attr format="[^"]*"(\s+name="android:)}{<attr$1}g;
            s{<declare-styleable\b.*?</declare-styleable>}{ my %seen; (my $d = $&) =~ s{\s*<attr name="([^"]+)"\s*/>}{ $seen{$1}++ ? "" : $& }ge; $d }gse;
            s{<dimen name="m3_fab_corner_size">30%</dimen>}{<item type="dimen" format="fraction" name="m3_fab_corner_size">30%</item>};
            s{(<declare-styleable name="ColorStateListItem">.*?)<attr name="android:lStar"/>}{$1<attr format="float" name="android_lStar"/>}s;
        } else {
            s{"\@id/}{"\@+id/}g;
        }
        print;
    }
' 

aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I $framework -F $t/resources.ap_ --auto-add-overlay --non-constant-id \
    --extra-packages $libraries -J $t/aapt-gen

# The libraries' R classes; aapt's copy of com.example.scheduletimer.R is left out.
(cd $t/aapt-gen && find . -name R.java ! -path './com/example/scheduletimer/*' -exec cp --parents {} ../generated-sources/aapt/ \;)

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.scheduletimer
EOF
