#!/usr/bin/perl
# Stand-in for the send scripts send_mail.pl, send_mail_file.pl, send_rtx.pl and send_sms.pl,
# which hand notices to the mail, RTX and SMS services. It sends nothing: each call appends one
# record to /usr/local/support/notices.spool and exits 0. A record is one line: the name it was
# called by, each argument as it arrived and, for send_mail_file.pl, the mail file's content,
# separated by tabs, with backslash, tab and newline written as \\, \t and \n.
# It exits non-zero, writing nothing, when the receiver is empty or the mail file can't be read.
use strict;
use warnings;
use File::Basename;

my $script = basename($0);
my @fields = ($script, @ARGV);
exit 1 if !defined $ARGV[0] || $ARGV[0] eq '';
if ($script eq 'send_mail_file.pl') {
	my $path = $ARGV[1] // '';
	open(my $in, '<', $path) or exit 2;
	-f $in or exit 2;
	local $/;
	push @fields, <$in> // '';
	close $in;
}
for (@fields) {
	s/\\/\\\\/g;
	s/\t/\\t/g;
	s/\n/\\n/g;
}
open(my $out, '>>', '/usr/local/support/notices.spool') or exit 3;
print $out join("\t", @fields), "\n";
close $out or exit 3;
exit 0;
